package com.jalvenex.tubeprinter.model.data.print

import t2.b_2

/**
 * Defaults agree: one CharString with count 1, and null bitmaps with count 0.
 */
data class Block(
  @field:b_2(value = "BP")
  var blockPixel: Int = 0,
  @field:b_2(value = "BR")
  var blockPrefix: Int = 0,
  @field:b_2(value = "BO")
  var blockSuffix: Int = 0,
  @field:b_2(value = "BDK")
  var blockDark: Int = 0,
  @field:b_2(value = "BF")
  var blockFrame: BlockFrame = BlockFrame(),
  @field:b_2(value = "NCS")
  var blockNumberCharString: Int = 1,
  @field:b_2(value = "CS")
  var charString: List<CharString> = listOf(CharString()),
  @field:b_2(value = "NBM")
  var blockNumberBitmap: Int = 0,
  @field:b_2(value = "BM")
  var blockBitmap: List<BlockBitmap>? = null,
)
