package com.jalvenex.tubeprinter.model.data.print

import t2.b_2

/**
 * Defaults hold one BitmapData entry, not an empty list, and copy() shares that list.
 */
data class BlockBitmap(
    @field:b_2("BOX")
    var bitmapOffsetX: Int = 1,
    @field:b_2("BOY")
    var bitmapOffsetY: Int = 1,
    @field:b_2("BSX")
    var bitmapSizeX: Int = 2,
    @field:b_2("BSY")
    var bitmapSizeY: Int = 42,
    @field:b_2("BEF")
    var bitmapEffect: Int = 0,
    @field:b_2("BXD")
    var bitmapData: List<BitmapData> = listOf(BitmapData())
)
