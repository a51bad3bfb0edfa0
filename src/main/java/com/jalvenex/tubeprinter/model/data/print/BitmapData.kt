package com.jalvenex.tubeprinter.model.data.print

import t2.b_2

/**
 * Defaults to a fixed twelve-character hex string rather than an empty one.
 */
data class BitmapData(
  @field:b_2(value = "BXBT")
  var bitmapData: String = "00FF00FF0000",
)
