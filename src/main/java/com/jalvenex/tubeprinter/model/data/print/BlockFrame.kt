/*
 * Frame settings of a print block, held as five integers under short JSON keys.
 */
package com.jalvenex.tubeprinter.model.data.print

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to zero, so keys absent from the JSON leave that field at zero.
 */
data class BlockFrame(
    @field:SerializedName("BFT")
    var blockFrameType: Int = 0,
    @field:SerializedName("BFL")
    var blockFrameLow: Int = 0,
    @field:SerializedName("BFH")
    var blockFrameHeigh: Int = 0,
    @field:SerializedName("BFW")
    var blockFraneWidth: Int = 0,
    @field:SerializedName("BFR")
    var blockFrameRadius: Int = 0
)
