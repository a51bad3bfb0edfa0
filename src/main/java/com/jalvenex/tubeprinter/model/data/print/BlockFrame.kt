package com.jalvenex.tubeprinter.model.data.print

import t2.b_2

/**
 * Every field defaults to zero, and equality compares all five values.
 */
data class BlockFrame(
    @field:b_2("BFT")
    var blockFrameType: Int = 0,
    @field:b_2("BFL")
    var blockFrameLow: Int = 0,
    @field:b_2("BFH")
    var blockFrameHeigh: Int = 0,
    @field:b_2("BFW")
    var blockFraneWidth: Int = 0,
    @field:b_2("BFR")
    var blockFrameRadius: Int = 0
)
