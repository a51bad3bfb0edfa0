package com.jalvenex.tubeprinter.model.data.font

import t2.b_2

/**
 * The counts numCodePair and numFonts sit beside their lists; nothing here checks that they match.
 */
data class FontFileInfo(
  @field:b_2(value = "File_Name")
  val fileName: String,

  @field:b_2(value = "sBuilt_Date")
  val buildDate: String,

  @field:b_2(value = "Num_Code_Pair")
  val numCodePair: Int,

  @field:b_2(value = "Code_Pair")
  val codePair: List<CodePointInfo>,

  @field:b_2(value = "Num_Fonts")
  val numFonts: Int,

  @field:b_2(value = "Pixel")
  val fonts: List<FontInfo>,
)
