/*
 * Gson model of one font's pixel height and width, with helpers that scale either size by a width
 * code. Code 0 gives 0.75, code 2 gives 1.5, and 1 or any other value keeps 1.0, before
 * roundToPixel turns the product into an Int.
 */
package com.jalvenex.tubeprinter.model.data.font

import android.util.Log
import btservice.roundToPixel
import com.google.gson.annotations.SerializedName

data class FontInfo(
  @field:SerializedName(value = "Font_Number")
  val id: Int,

  @field:SerializedName(value = "Font_Height")
  val fontHeight: Int,

  @field:SerializedName(value = "Font_Width")
  val fontWidth: Int,
)
{
  fun getScaledFontHeight(charStringCharWidth: Int): Int {

    val scale = when (charStringCharWidth) {
      0 -> 0.75
      1 -> 1.0
      2 -> 1.5
      else -> 1.0
    }
    // For example, height 20 at code 0 gives 15.0 before roundToPixel.
    return (fontHeight * scale).roundToPixel()
  }

  fun getScaledFontWidth(charStringCharWidth: Int): Int {
    Log.d("more", "FontInfo, getScaledFontWidth, fontWidth: ${fontWidth}, charStringCharWidth: ${charStringCharWidth}")
    val scale = when (charStringCharWidth) {
      0 -> 0.75
      1 -> 1.0
      2 -> 1.5
      else -> 1.0
    }
    // Width 16 at code 2 gives 24.0 before roundToPixel.
    return (fontWidth * scale).roundToPixel()
  }
}
