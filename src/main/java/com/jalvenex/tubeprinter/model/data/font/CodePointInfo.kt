package com.jalvenex.tubeprinter.model.data.font

import t2.b_2

/**
 * One start/end code pair; FontFileInfo lists these in codePair.
 */
data class CodePointInfo(
  @field:b_2(value = "Code_Start")
  val codeStart: Int,
  @field:b_2(value = "Code_End")
  val codeEnd: Int,
)
