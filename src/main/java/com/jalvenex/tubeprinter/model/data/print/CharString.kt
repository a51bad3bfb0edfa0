package com.jalvenex.tubeprinter.model.data.print

import t2.b_2

/**
 * Only charStringOnY, charStringFontType and charStringFontSize default to nonzero values;
 * charStringCode starts empty, and every field counts in equals and hashCode.
 */
data class CharString(
    @field:b_2("CSB")
    var charStringBlack: Int = 0,
    @field:b_2("CSOX")
    var charStringOnX: Int = 0,
    @field:b_2("CSOY")
    var charStringOnY: Int = 33,
    @field:b_2("CSFT")
    var charStringFontType: Int = 16,
    @field:b_2("CSFS")
    var charStringFontSize: Int = 5,
    @field:b_2("CSLO")
    var charStringLetterOrientation: Int = 0,
    @field:b_2("CSLS")
    var charStringLetterSpacing: Int = 0,
    @field:b_2("CSCW")
    var charStringCharWidth: Int = 0,
    @field:b_2("CS69")
    var charString69: Int = 0,
    @field:b_2("CSNC")
    var charStringNumberCount: Int = 0,
    @field:b_2("CSCD")
    var charStringCode: String = ""
)
