/*
 * Gson model of a print block with short JSON keys. Its defaults give one default CharString with
 * a count of 1 and no bitmaps with a count of 0, so each count starts out matching its list.
 */
package com.jalvenex.tubeprinter.model.data.print

import com.google.gson.annotations.SerializedName

data class Block(
  @field:SerializedName(value = "BP")
  var blockPixel: Int = 0,
  @field:SerializedName(value = "BR")
  var blockPrefix: Int = 0,
  @field:SerializedName(value = "BO")
  var blockSuffix: Int = 0,
  @field:SerializedName(value = "BDK")
  var blockDark: Int = 0,
  @field:SerializedName(value = "BF")
  var blockFrame: BlockFrame = BlockFrame(),
  @field:SerializedName(value = "NCS")
  var blockNumberCharString: Int = 1,
  @field:SerializedName(value = "CS")
  var charString: List<CharString> = listOf(CharString()),
  @field:SerializedName(value = "NBM")
  var blockNumberBitmap: Int = 0,
  @field:SerializedName(value = "BM")
  var blockBitmap: List<BlockBitmap>? = null,
)
