/*
 * Lays out one text line as runs of hex-coded characters for printing. calculateCharStringList
 * walks the text alongside a per-character mark string. It starts a new run whenever the mark
 * changes and advances width by each glyph's scaled size plus letter space. adjustByAlignment must
 * run after that, once width is final, to shift every run. calculateWidthByFont measures on a
 * copy, and findUDFont picks the smaller second font.
 */
package com.jalvenex.tubeprinter.model.data.savefile

import btservice.PrintConfig
import com.jalvenex.tubeprinter.model.data.font.FontInfo
import com.jalvenex.tubeprinter.model.data.print.CharString
import fontmark.FontMarkDefaults
import kotlin.math.abs
import kotlin.math.roundToInt

data class LineInfo(
    val str: String,
    val mark: String,
    val lineInfo: Line,
    var fontInfo: FontInfo,
    var heightStart: Int = 0,
    var heightEnd: Int = 0,
    var width: Int = 0,
    val csList: MutableList<CharString> = mutableListOf()
) {

    fun calculateCharStringList(config: PrintConfig, editSet: EditSet, segment: Segment) {
        val udFontInfo = findUDFont(config, fontInfo)

        // Starting from the first mark keeps the first character from opening a run. An empty mark
        // falls back to the default mark.
        var lastPrintFont = if (mark.isNotEmpty()) mark[0] else FontMarkDefaults.defaultMark

        // Width is not reset, so the first run begins at whatever width already holds.
        var currentCharString = CharString(
            charStringOnX = width,
            charStringOnY = heightStart,
            charStringFontSize = lineInfo.charStringFontSize,
            charStringLetterOrientation = segment.charStringLayingOrientation,
            charStringLetterSpacing = lineInfo.charStringLetterSpace,
            charStringCharWidth = lineInfo.charStringCharWidth,
            charString69 = editSet.charString69
        )

        // zip stops at the shorter of str and mark, so characters without a mark are skipped.
        str.zip(mark).forEach { (char, secondChar) ->

            if (secondChar != lastPrintFont) {
                // If the first mark differs from the starting mark, an empty run is stored here.
                csList.add(currentCharString)

                // Mark '-' selects the line's own font and any other mark the second font. The id
                // is stored in charStringFontSize.
                val charStringFontId =
                    if (secondChar == '-') fontInfo.id else udFontInfo.id

                currentCharString = currentCharString.copy(
                    charStringOnX = width,
                    charStringOnY = heightStart,
                    charStringFontSize = charStringFontId,
                    charStringNumberCount = 0,
                    charStringCode = ""
                )

                // With heights 24 and 16, the y position grows by 8.
                if (secondChar == 'U') {
                    val difference =
                        fontInfo.fontHeight - udFontInfo.fontHeight
                    currentCharString.charStringOnY += difference
                }

                lastPrintFont = secondChar
            }

            // Each character becomes four uppercase hex digits, so 'A' gives 0041.
            currentCharString.charStringCode += Integer.toHexString(char.code).uppercase().padStart(4, '0')
            currentCharString.charStringNumberCount++

            val scaledFontWidth = if (char.code > 256) {
                val height = if (lastPrintFont == '-') fontInfo.getScaledFontHeight(currentCharString.charStringCharWidth)
                else udFontInfo.getScaledFontHeight(currentCharString.charStringCharWidth)

                height
            } else {
                val width = if (lastPrintFont == '-') fontInfo.getScaledFontWidth(currentCharString.charStringCharWidth)
                else udFontInfo.getScaledFontWidth(currentCharString.charStringCharWidth)

                width
            }

            width += scaledFontWidth
            width += lineInfo.charStringLetterSpace
        }

        // This drops the letter space added after the last character, when there was one.
        if (str.isNotEmpty() && mark.isNotEmpty()) width -= lineInfo.charStringLetterSpace

        csList.add(currentCharString)
    }

    fun adjustByAlignment(alignment: Int, target: Int) {
        val x = when (alignment) {
            // With target 100 and width 61, centring shifts by round(19.5) = 20 and right
            // alignment by 39. Any other alignment value leaves the runs in place.
            1 -> ((target - width).toDouble() / 2.0).roundToInt()
            2 -> target - width
            else -> 0
        }

        csList.forEach { charString ->
            charString.charStringOnX += x
        }
    }

    fun calculateWidthByFont(fontInfo: FontInfo, config: PrintConfig, editSet: EditSet, segment: Segment): Int {
        // The copy starts from this width, so the result includes it. It gets its own csList, so
        // this line's runs stay as they are.
        val info = this.copy(fontInfo = fontInfo, csList = mutableListOf())
        info.calculateCharStringList(config, editSet, segment)
        return info.width
    }

    /**
     * Picks the configured font whose height is closest to two thirds of the given height, so 24
     * targets 16. On a tie the earlier font stays, since only a strictly smaller difference
     * replaces it. first() throws on an empty font list.
     */
    private fun findUDFont(config: PrintConfig, udFontInfo: FontInfo): FontInfo {
        val searchingFontHeight = udFontInfo.fontHeight * 2.0 / 3.0
        var nearestVal = abs(searchingFontHeight - config.fontFileInfo.fonts.first().fontHeight)
        var fontInfo = config.fontFileInfo.fonts.first()

        config.fontFileInfo.fonts.forEach { query ->
            val fontHeight = query.fontHeight
            val difference = abs(fontHeight - searchingFontHeight)

            if (difference < nearestVal) {
                fontInfo = query
                nearestVal = difference
            }
        }
        return fontInfo
    }
}
