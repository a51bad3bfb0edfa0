/*
 * Gson model for one code point range, read from the keys Code_Start and Code_End.
 */
package com.jalvenex.tubeprinter.model.data.font

import com.google.gson.annotations.SerializedName

data class CodePointInfo(
  @field:SerializedName(value = "Code_Start")
  val codeStart: Int,
  @field:SerializedName(value = "Code_End")
  val codeEnd: Int,
)
