/*
 * Holds one text line's font and spacing settings, stored in JSON under short keys, and turns the
 * letter-space code into a millimetre label.
 */
package com.jalvenex.tubeprinter.model.data.savefile

import com.google.gson.annotations.SerializedName

data class Line(
    @SerializedName("CSFT") var charStringFontType: Int = 16,
    @SerializedName("CSFS") var charStringFontSize: Int = 0,
    @SerializedName("CSCW") var charStringCharWidth: Int = 1,
    @SerializedName("CSLS") var charStringLetterSpace: Int = 3,
    @SerializedName("FNSTR") var fontNameStr: String? = null,
    @SerializedName("BOLD") var bold: Int = 0,
    @SerializedName("ITALIC") var italic: Int = 0
)
{
    fun getLineHeight( parent: Segment){
    }

    fun charSpaceToMmString(unit: String = "") : String{
        // Only codes 0, 3, 6 and 9 have a label, so 6 with unit "mm" gives "0.5 mm". Any other
        // code returns an empty string without the unit.
        return when (this.charStringLetterSpace) {
            0 -> "0 "
            3 -> "0.25 "
            6 -> "0.5 "
            9 -> "0.75 "
            else -> return ""
        } + unit
    }
}
