/*
 * Holds one print segment's settings as Gson-mapped fields keyed by short JSON names, each with a
 * default, and derives the segment's pixel width from its two margins and its first block.
 */
package com.jalvenex.tubeprinter.model.data.print

import com.google.gson.annotations.SerializedName

data class PrintSegment(
    @SerializedName("BM") var beginMark: Int = 0,
    @SerializedName("IOX") var offsetX: Int = 0,
    @SerializedName("IOY") var offsetY: Int = 0,
    @SerializedName("MT") var material: Int = 1,
    @SerializedName("MS") var materialSize: Int = 1,
    @SerializedName("ED") var endMethod: Int = 1,
    @SerializedName("SR") var segmentPrefix: Int = PrintSegmentKt.SEGMENT_MARGIN,
    @SerializedName("SO") var segmentSuffix: Int = PrintSegmentKt.SEGMENT_MARGIN,
    @SerializedName("SB") var segmentBlack: Int = 0,
    @SerializedName("SP") var segmentPrintTimes: Int = 1,
    @SerializedName("ST") var segmentType: Int = 1,
    @SerializedName("NB") var segmentNumberBlock: Int = 1,
    @SerializedName("BK") var segmentBlock: List<Block> = listOf( Block() )
) {

    fun calculateWidthInPx(): Int {
        val first = segmentBlock.first()
        // Only the first block counts, so segmentBlock must not be empty; e.g. prefix 10, suffix
        // 10 and blockPixel 200 give 220.
        val width = segmentPrefix + segmentSuffix + first.blockPixel
        return width
    }
}
