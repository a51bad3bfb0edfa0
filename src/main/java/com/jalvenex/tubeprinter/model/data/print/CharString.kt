/*
 * Text string settings of a print block: ten integer fields plus the charStringCode string, each
 * written by Gson under the short key in its SerializedName.
 */
package com.jalvenex.tubeprinter.model.data.print

import com.google.gson.annotations.SerializedName

/**
 * The data class equals, hashCode and copy cover all eleven fields; the annotations target backing
 * fields because Gson reads fields by reflection.
 */
data class CharString(
    @field:SerializedName("CSB")
    var charStringBlack: Int = 0,
    @field:SerializedName("CSOX")
    var charStringOnX: Int = 0,
    @field:SerializedName("CSOY")
    var charStringOnY: Int = 33,
    @field:SerializedName("CSFT")
    var charStringFontType: Int = 16,
    @field:SerializedName("CSFS")
    var charStringFontSize: Int = 5,
    @field:SerializedName("CSLO")
    var charStringLetterOrientation: Int = 0,
    @field:SerializedName("CSLS")
    var charStringLetterSpacing: Int = 0,
    @field:SerializedName("CSCW")
    var charStringCharWidth: Int = 0,
    @field:SerializedName("CS69")
    var charString69: Int = 0,
    @field:SerializedName("CSNC")
    var charStringNumberCount: Int = 0,
    @field:SerializedName("CSCD")
    var charStringCode: String = ""
)
