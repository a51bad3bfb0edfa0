/*
 * Gson model holding one bitmap string under key BXBT, with a nonempty default.
 */
package com.jalvenex.tubeprinter.model.data.print

import com.google.gson.annotations.SerializedName

data class BitmapData(
  @field:SerializedName(value = "BXBT")
  var bitmapData: String = "00FF00FF0000",
)
