/*
 * Bitmap block of print data that Gson maps to and from the short JSON keys below.
 */
package com.jalvenex.tubeprinter.model.data.print

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and JSON keys absent on
 * parsing keep these values.
 */
data class BlockBitmap(
    @field:SerializedName("BOX")
    var bitmapOffsetX: Int = 1,
    @field:SerializedName("BOY")
    var bitmapOffsetY: Int = 1,
    @field:SerializedName("BSX")
    var bitmapSizeX: Int = 2,
    @field:SerializedName("BSY")
    var bitmapSizeY: Int = 42,
    @field:SerializedName("BEF")
    var bitmapEffect: Int = 0,
    @field:SerializedName("BXD")
    var bitmapData: List<BitmapData> = listOf(BitmapData())
)
