package com.jalvenex.tubeprinter.model.data.savefile

import t2.b_2

data class Line(
    @b_2("CSFT") var charStringFontType: Int = 16,
    @b_2("CSFS") var charStringFontSize: Int = 0,
    @b_2("CSCW") var charStringCharWidth: Int = 1,
    @b_2("CSLS") var charStringLetterSpace: Int = 3,
    @b_2("FNSTR") var fontNameStr: String? = null,
    @b_2("BOLD") var bold: Int = 0,
    @b_2("ITALIC") var italic: Int = 0
)
{
    fun getLineHeight( parent: Segment){
    }

    /**
     * Letter spaces 0, 3, 6 and 9 map to text with the unit appended, so 6 with "mm" gives "0.5
     * mm". Other values give "" with no unit.
     */
    fun charSpaceToMmString(unit: String = "") : String{
        return when (this.charStringLetterSpace) {
            0 -> "0 "
            3 -> "0.25 "
            6 -> "0.5 "
            9 -> "0.75 "
            else -> return ""
        } + unit
    }
}
