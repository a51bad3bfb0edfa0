package com.jalvenex.tubeprinter.model.data.print

import t2.b_2

data class PrintSegment(
    @b_2("BM") var beginMark: Int = 0,
    @b_2("IOX") var offsetX: Int = 0,
    @b_2("IOY") var offsetY: Int = 0,
    @b_2("MT") var material: Int = 1,
    @b_2("MS") var materialSize: Int = 1,
    @b_2("ED") var endMethod: Int = 1,
    @b_2("SR") var segmentPrefix: Int = 12,
    @b_2("SO") var segmentSuffix: Int = 12,
    @b_2("SB") var segmentBlack: Int = 0,
    @b_2("SP") var segmentPrintTimes: Int = 1,
    @b_2("ST") var segmentType: Int = 1,
    @b_2("NB") var segmentNumberBlock: Int = 1,
    @b_2("BK") var segmentBlock: List<Block> = listOf( Block() )
) {

    /**
     * Width in pixels is prefix plus suffix plus the first block only. With the defaults 12 and 12
     * and a blockPixel of 100, this gives 124.
     */
    fun calculateWidthInPx(): Int {
        // This throws if segmentBlock is empty.
        val first = segmentBlock.first()
        val width = segmentPrefix + segmentSuffix + first.blockPixel
        return width
    }
}
