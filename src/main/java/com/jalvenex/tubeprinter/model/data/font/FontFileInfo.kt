/*
 * Gson model of a font file description: its name, a build date string, the code point ranges and
 * the per-font pixel sizes, each list paired with its own stated count.
 */
package com.jalvenex.tubeprinter.model.data.font

import com.google.gson.annotations.SerializedName

data class FontFileInfo(
  @field:SerializedName(value = "File_Name")
  val fileName: String,

  @field:SerializedName(value = "sBuilt_Date")
  val buildDate: String,

  @field:SerializedName(value = "Num_Code_Pair")
  val numCodePair: Int,

  @field:SerializedName(value = "Code_Pair")
  val codePair: List<CodePointInfo>,

  @field:SerializedName(value = "Num_Fonts")
  val numFonts: Int,

  @field:SerializedName(value = "Pixel")
  val fonts: List<FontInfo>,
)
