/*
 * Models one printable segment as a Gson-serialized data class with short JSON keys, and turns it
 * into print data and an on-screen preview. The text sits beside an attribute string that has one
 * marker per non-newline character ('-', 'U', 'D' or 'N') and one Line entry per text line.
 * convertToPrintSegment drives the print path: expandContiNumber makes one copy per serial number,
 * calculateLines splits each copy into LineInfo objects, calculateHeight assigns fonts and
 * vertical positions, and the lines are then measured, aligned and packed into a PrintSegment.
 * getSegmentWidthInMM runs the same steps to find the widest copy, and it shares
 * EditView.autoFontLineIndex and EditSettingView.resetPending with the UI.
 */
package com.jalvenex.tubeprinter.model.data.savefile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.TypedValue
import btservice.PrintConfig
import btservice.mmToPixel
import btservice.pixelToMm
import btservice.primaryLetters
import btservice.roundToPixel
import btservice.secondaryLetters
import com.jalvenex.tubeprinter.R
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs
import com.jalvenex.tubeprinter.model.data.print.Block
import com.jalvenex.tubeprinter.model.data.print.CharString
import com.jalvenex.tubeprinter.model.data.print.PrintSegment
import com.jalvenex.tubeprinter.ui.component.EditSettingView
import com.jalvenex.tubeprinter.ui.component.EditView
import app.text.ScriptPosition
import app.text.ScriptSpan
import com.google.gson.annotations.SerializedName

/**
 * Text lines pair with entries in line by index, so line should have as many entries as
 * textContext has newline-separated lines. segmentLengthTenths is the fixed length in tenths; zero
 * means no fixed length.
 */
data class Segment(
    @SerializedName(value = "TX") var textContext: String = "",
    var fevEndText: String = "",
    var targetPosition: Int = -1,
    @SerializedName(value = "TA") var textAttribute: String = "",
    @SerializedName(value = "MU") var materialUnit: Int = 1,
    @SerializedName(value = "SL") private var segmentLengthTenths: Int = 0,
    @SerializedName(value = "CN") var continuousMode: Int = 0,
    @SerializedName(value = "CA") var continueBegin: String = "",
    @SerializedName(value = "CZ") var continueEnd: String = "",
    @SerializedName(value = "CSTP") var continueInterval: Int = 1,
    @SerializedName(value = "BFT") var borderFrameType: Int = 0,
    @SerializedName(value = "LS") var lineSpace: Int = 3,
    @SerializedName(value = "CSLO") var charStringLayingOrientation: Int = 0,
    @SerializedName(value = "L") var line: MutableList<Line> = mutableListOf(Line()),
) {
    /**
     * zip stops at the shorter side, so text lines without a Line entry (or Line entries without
     * text) are dropped. The attribute string is consumed line by line: text "AB\nC" with
     * attribute "-U-" gives "-U" and then "-". A short attribute yields shorter slices instead of
     * throwing. Each LineInfo starts with the config's first font until calculateHeight replaces
     * it.
     */
    fun calculateLines(printConfig: PrintConfig): List<LineInfo> {
        var s = textAttribute
        return textContext.split("\n").zip(line).map { it ->
            val contiStr = compareAndMatchCase(it.first, fevEndText, targetPosition)
            val length = it.first.length.coerceAtMost(s.length)
            val attr = s.substring(0, length)
            s = s.substring(it.first.length.coerceAtMost(s.length))
            LineInfo(
                contiStr,
                attr,
                it.second,
                printConfig.fontFileInfo.fonts.first()
            )
        }
    }

    /**
     * Matches the case of the character at [position] to the first character of [fovEndS].
     */
    private fun compareAndMatchCase(valueS: String, fovEndS: String, position: Int): String {
        var valueSt = valueS
        val fovEndSt = fovEndS
        val targetPositions = position
        // Any empty input or an index outside this line leaves the line unchanged, so shorter
        // lines pass through untouched.
        if (valueSt.isEmpty() || fovEndSt.isEmpty() || targetPositions < 0 || targetPositions >= valueSt.length) return valueSt


        if (continuousMode == 0) return valueSt

        // With a single character the position can only be 0, so recasing the whole string is the
        // same as recasing that character.
        if (valueSt.length == 1) {
            if (fovEndSt.first().isUpperCase()) {
                valueSt = valueSt.uppercase()
            } else {
                valueSt = valueSt.lowercase()
            }
        } else {
            // Only the one character is recased; for example "abc", reference "X" and position 1
            // give "aBc".
            val charArray = valueSt.toCharArray()

            charArray[targetPositions] = if (fovEndSt.first().isUpperCase()) {
                charArray[targetPositions].uppercaseChar()
            } else {
                charArray[targetPositions].lowercaseChar()
            }

            valueSt = String(charArray)
        }

        return valueSt
    }

    /**
     * Mode 3 maps to hexadecimal and 1 to octal, and every other mode, including 2, maps to
     * decimal. Letter mode 4 never reaches this.
     */
    private fun getRadix(mode: Int): Int {
        return when (mode) {
            3 -> 16
            1 -> 8
            else -> 10
        }
    }

    /**
     * Stored as whole tenths and truncated on set: 12.37 becomes 123 and reads back as 12.3. Both
     * null and 0 clear it, and the getter reports a cleared length as null.
     */
    var segmentLength: Double?
        get() = if (segmentLengthTenths == 0) null else segmentLengthTenths / 10.0
        set(value) {
            segmentLengthTenths = value?.let { (it * 10).toInt() } ?: 0
        }

    /**
     * Tenths go to millimetres, are scaled by tubeMultiple, then converted to pixels; 250 tenths
     * at 1.05 is 26.25 mm before conversion.
     */
    private fun segmentLengthToPixel(tubeMultiple: Double = 1.0): Int {
        return (segmentLengthTenths / 10.0 * tubeMultiple).mmToPixel()
    }

    /**
     * 计算当前Segment打印字符串所占高度
     *
     * @param lines
     * @param printConfig
     * @param modifyFont
     * @return 总高
     */
    fun calculateHeight(lines: List<LineInfo>, printConfig: PrintConfig, modifyFont: Boolean = true): Int {
        // Lines with font size 0 are auto-fit, and their count is kept in needFill. Fixed lines
        // add the height of the font whose id matches their size.
        var heightSum = 0
        var needFill = 0
        val fonts = printConfig.fontFileInfo.fonts
        lines.forEach {
            if (it.lineInfo.charStringFontSize == 0) { //需要填充
                needFill++
            } else {
                heightSum += fonts.first { font ->
                    font.id == it.lineInfo.charStringFontSize
                }.fontHeight
            }
        }
        val materialHeight = printConfig.materialConfig.printHeight
        // -1 means the fixed-size lines alone exceed the material's print height. Callers treat
        // any negative value as "does not fit".
        if (materialHeight - heightSum < 0) {
            return -1
        }

        if (needFill > 0) {
            // Space left after fixed lines and all gaps is split evenly, using integer division,
            // among the auto lines. Example: height 100, fixed 40, lineSpace 3, three lines with
            // two auto gives (100-40-6)/2 = 27, and the last font in the list whose height is at
            // most 27 is chosen.
            val height = (materialHeight - heightSum - (lineSpace * (lines.size - 1))) / needFill
            val fontInfo = fonts.findLast {
                it.fontHeight <= height
            } ?: return -1
            lines.forEach {
                if (it.lineInfo.charStringFontSize == 0) {
                    // When modifyFont is false, only the transient fontInfo is set. The Line keeps
                    // size 0, so measuring never saves the auto choice.
                    if (modifyFont) {
                        it.lineInfo.charStringFontSize = fontInfo.id
                        EditSettingView.resetPending = true
                    }
                    it.fontInfo = fontInfo
                }
            }
        }
        // Fixed-size lines get their fontInfo here, so every line has one before the total is
        // summed.
        lines.forEach {
            if (it.lineInfo.charStringFontSize != 0) {
                it.fontInfo = fonts.first { font ->
                    font.id == it.lineInfo.charStringFontSize
                }
            }
        }

        var sumHeight = 0
        lines.forEach {
            sumHeight += it.fontInfo.fontHeight
        }
        // The total includes every gap between lines. This is the value returned, and it also sets
        // the centring.
        val height = sumHeight + lineSpace * (lines.size - 1)

        // The block is centred in the print area: height 100 and block 80 start 10 pixels after
        // printStartPoint.
        var start = printConfig.materialConfig.printStartPoint + (((materialHeight - height) / 2.0).roundToPixel())

        // With several lines, positions are handed out from the last text line to the first, so
        // the last line gets the lowest start.
        val offsetSortedLines = if (lines.size <= 1) lines else lines.reversed()
        offsetSortedLines.forEach {
            it.heightStart = start
            it.heightEnd = it.heightStart + it.fontInfo.fontHeight
            start += it.fontInfo.fontHeight + lineSpace
        }

        return height
    }

    /**
     * Reports the widest expanded copy in millimetres, or a negative value when a copy's lines do
     * not fit. autoFontLineIndex starts at -1 and rises once per auto-font line across all copies,
     * just before that line is measured. calculateHeight runs without modifyFont, so the sizes
     * stay 0 and keep counting.
     */
    fun getSegmentWidthInMM(editSet: EditSet, printConfig: PrintConfig): Double {
        var maxWidth: Int = 0
        EditView.autoFontLineIndex = -1
        val iterator = expandContiNumber(editSet.directMode).iterator()
        // An empty expansion (an unknown end letter, or materialUnit of 0 or less in direct mode
        // 1) throws here.
        if (!iterator.hasNext()) throw NoSuchElementException()
        val segment = iterator.next()
        var lines = segment.calculateLines(printConfig)
        val height = calculateHeight(lines, printConfig, false)
        if (height < 0) return height.toDouble()
        for (lineInfo in lines) {
            if (lineInfo.lineInfo.charStringFontSize == 0) {
                EditView.autoFontLineIndex++
            }
            lineInfo.calculateCharStringList(printConfig, editSet, segment)
            if (lineInfo.width > maxWidth) {
                maxWidth = lineInfo.width
            }
        }
        // 24 pixels are added to the widest line of each copy before conversion, and the largest
        // result across copies is returned.
        maxWidth += 24
        var result = maxWidth.pixelToMm()
        while (iterator.hasNext()) {
            val seg = iterator.next()
            maxWidth = 0
            lines = seg.calculateLines(printConfig)
            val h2 = calculateHeight(lines, printConfig, false)
            if (h2 < 0) return h2.toDouble()
            for (lineInfo in lines) {
                if (lineInfo.lineInfo.charStringFontSize == 0) {
                    EditView.autoFontLineIndex++
                }
                lineInfo.calculateCharStringList(printConfig, editSet, seg)
                if (lineInfo.width > maxWidth) {
                    maxWidth = lineInfo.width
                }
            }
            maxWidth += 24
            result = maxOf(result, maxWidth.pixelToMm())
        }
        return result
    }

    /**
     * Replaces the 'N' placeholder with each serial number, one segment per number.
     */
    fun expandContiNumber(editMode: Int): List<Segment> {
        // Numbering off, or no 'N' marker, means no expansion, so the segment itself is the only
        // element.
        if (continuousMode == 0 || !textAttribute.contains("N")) return listOf(this)

        val contiList = generateContiList()

        // Only in direct mode 1 is the whole number sequence repeated materialUnit times. Other
        // modes print repeats through segmentPrintTimes instead.
        val materialUnit = if (editMode == 1) materialUnit else 1

        val repeatedList = ArrayList<String>()
        repeat(materialUnit) {
            repeatedList.addAll(contiList)
        }

        return repeatedList.map {
            // copy() is shallow, so every expanded copy shares this segment's line list and Line
            // objects.
            copy().apply {
                with(textAttribute) {
                    // The marker index counts characters without newlines, and the loop turns it
                    // into a line-local offset. Text "AB\nCN" with attribute "---N" gives index 3,
                    // which becomes 1 on line "CN", so the 'N' is replaced by the number. Only the
                    // first marker is replaced.
                    val index = indexOfFirst { c -> c == 'N' }
                    textContext =
                        ArrayList(textContext.split("\n")).apply {
                            var replaceIndex = index
                            for ((i, s) in this.withIndex()) {
                                if (replaceIndex < s.length) {
                                    this[i] = s.replaceRange(
                                        startIndex = replaceIndex,
                                        endIndex = replaceIndex + 1,
                                        replacement = it,
                                    )
                                    break
                                } else {
                                    replaceIndex -= s.length
                                }
                            }
                        }.joinToString("\n")

                    // The 'N' marker becomes as many '-' markers as the number has characters
                    // ("0012" gives "----"), which keeps the attribute aligned with the text.
                    textAttribute = replaceRange(
                        startIndex = index,
                        endIndex = index + 1,
                        replacement = "".padStart(it.length, '-')
                    )
                }
            }
        }
    }

    /**
     * Builds the serial numbers from continueBegin to continueEnd with step continueInterval.
     */
    fun generateContiList(): List<String> {
        // Returns the serial strings in order, or an empty list for unknown modes, including 0.
        val result: MutableList<String> = ArrayList()
        if (continuousMode == 4) {
            // The list holding continueEnd decides which letters are produced, and an end outside
            // both lists gives no numbers.
            val letters = when (continueEnd) {
                in primaryLetters -> primaryLetters
                in secondaryLetters -> secondaryLetters
                else -> return emptyList()
            }
            val endIndex = letters.indexOf(continueEnd)
            // The begin index is looked up in primaryLetters first, then in secondaryLetters, and
            // is then used as an index into the list chosen by the end.
            var beginIndex = primaryLetters.indexOf(continueBegin)
            if (beginIndex == -1) {
                beginIndex = secondaryLetters.indexOf(continueBegin)
            }
            // Counts up when begin is below end and down otherwise, so equal bounds give one
            // entry. Indices 2 to 8 with step 3 give 2, 5 and 8.
            if (beginIndex < endIndex) {
                for (index in beginIndex..endIndex step continueInterval) {
                    result.add(letters[index])
                }
            } else {
                for (index in beginIndex downTo endIndex step continueInterval) {
                    result.add(letters[index])
                }
            }
        } else if ((continuousMode == 1) || (continuousMode == 2) || (continuousMode == 3)) {
            val radix = getRadix(continuousMode)
            // A leading zero on either bound turns on zero-padding, up to the digit count of the
            // larger bound in this radix. "001" to "12" with step 5 in decimal gives "01", "06"
            // and "11". Digits are uppercased, so hexadecimal shows A to F.
            val flag = continueBegin.startsWith("0") || continueEnd.startsWith("0")
            val intBegin: Int = continueBegin.toInt(radix)
            val intEnd: Int = continueEnd.toInt(radix)
            val length = intBegin.coerceAtLeast(intEnd).toString(radix).length
            val i = continueEnd.toInt(radix)
            val j = continueInterval
            if (intBegin < i) {
                for (value in intBegin..i step j) {
                    var str = value.toString(radix).uppercase()
                    if (flag) {
                        str = str.padStart(length, '0')
                    }
                    result.add(str)
                }
            } else {
                for (value in intBegin downTo i step j) {
                    var str = value.toString(radix).uppercase()
                    if (flag) {
                        str = str.padStart(length, '0')
                    }
                    result.add(str)
                }
            }
        }
        return result
    }

    /**
     * Returns one PrintSegment per expanded copy, repeated when plain segments are printed in
     * accumulate mode. The result of calculateHeight is ignored here, and with modifyFont it saves
     * the chosen auto font sizes into the Lines.
     */
    fun convertToPrintSegment(editSet: EditSet, printConfig: PrintConfig, modifyFont: Boolean = true): List<PrintSegment> {
        val expandedSegments = expandContiNumber(editSet.directMode)

        val segmentList = ArrayList<PrintSegment>(expandedSegments.size)

        var contiMode = 0
        for (sg in expandedSegments) {
            contiMode = sg.continuousMode
            val lineInfoList = sg.calculateLines(printConfig)
            calculateHeight(lineInfoList, printConfig)

            var charStringMaxWidth = 0
            lineInfoList.forEach {
                it.calculateCharStringList(printConfig, editSet, sg)
                if (it.width > charStringMaxWidth) charStringMaxWidth = it.width

            }
            // Every line is aligned against the widest line, which also becomes the block width.
            lineInfoList.forEach {
                it.adjustByAlignment(editSet.alignment, charStringMaxWidth)
            }
            var csList = ArrayList<CharString>()
            lineInfoList.forEach {
                csList.addAll(it.csList)
            }
            val printSegment = PrintSegment(
                material = editSet.material,
                materialSize = editSet.materialSize,
                endMethod = editSet.endMethod,
                segmentPrintTimes = if (editSet.directMode == 0) sg.materialUnit else 1,
                segmentBlock = listOf(
                    Block(
                        blockPixel = charStringMaxWidth,
                        blockNumberCharString = csList.size,
                        charString = csList,
                    )
                )
            )

            // Padding uses this segment's fixed length, which all copies share. separation is
            // negative when the text is wider than the length. Left alignment keeps PrintSegment's
            // existing prefix and puts the rest in the suffix, centre splits the space (200 px
            // length and 150 px text give 25 and 25), and right alignment keeps the suffix and
            // puts the rest in the prefix.
            if (segmentLengthTenths != 0) {
                var tubeMultiple = 1.0
                // The 1.05 scale applies only to tube material when modifyFont is true, so width
                // queries with modifyFont false use the plain length.
                if (editSet.material == MaterialConfigs.TUBE.ordinal && modifyFont) {
                    tubeMultiple = 1.05
                }//管状字偏移误差补偿

                val charStringListWidth = charStringMaxWidth
                val segLenPx = segmentLengthToPixel(tubeMultiple)

                val separation = segLenPx - charStringListWidth
                when (editSet.alignment) {
                    0 -> {//左对齐
                        printSegment.segmentSuffix = separation - printSegment.segmentPrefix
                    }

                    1 -> {//中对齐
                        printSegment.segmentPrefix = ((separation) / 2.0).roundToPixel()
                        printSegment.segmentSuffix = (separation) - (printSegment.segmentPrefix)
                    }

                    2 -> {//右对齐
                        printSegment.segmentPrefix = separation - printSegment.segmentSuffix
                    }
                }
            }
            segmentList.add(printSegment)
        }

        // All copies carry this segment's continuousMode. With numbering off and a non-zero direct
        // mode, the whole list is repeated materialUnit times.
        if (contiMode == 0 && editSet.directMode != 0) {
            //非连续编号的累加打印时 按materialUnit重复segment
            val list = ArrayList<PrintSegment>()
            (1..materialUnit).forEach { _ ->
                list.addAll(segmentList)
            }
            return list

        }

        return segmentList
    }

    /**
     * 行间距转换为毫米字符串
     */
    fun lineSpaceToMmString(unit: String = ""): String {
        // Only the four spacing steps 0, 3, 6 and 9 have labels; for example, 6 with unit "mm"
        // gives "0.5 mm", and any other value gives "".
        return when (lineSpace) {
            0 -> "0 $unit"
            3 -> "0.25 $unit"
            6 -> "0.5 $unit"
            9 -> "0.75 $unit"
            else -> ""
        }
    }

    /**
     * Keeps the layout settings (unit count, fixed length, border, spacing, orientation,
     * fevEndText and targetPosition) but clears the text and numbering. A single Line is copied
     * from the first one, which must exist.
     */
    fun copyNewSegment(): Segment {
        return copy(
            textContext = "",
            textAttribute = "",
            continuousMode = 0,
            continueBegin = "",
            continueEnd = "",
            continueInterval = 1,
            line = mutableListOf(line.first().copy())
        )
    }

    /**
     * Newlines are copied without using up an attribute marker, and every other character uses the
     * next one. Any marker other than '-', 'U', 'D' or 'N' leaves its character out of the result.
     */
    fun getDisplayString(context: Context): Spannable {
        val ssb = SpannableStringBuilder()

        var targetIndex = 0

        for (index in textContext.indices) {
            val char = textContext[index]
            if (char == '\n') {
                ssb.append(char)
                continue
            }
            val targetPosition = targetIndex++

            when (textAttribute[targetPosition]) {
                '-' -> ssb.append(char)
                'U' -> ssb.append(
                    char.toString(),
                    ScriptSpan(ScriptPosition.SUPER),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                'D' -> ssb.append(
                    char.toString(),
                    ScriptSpan(ScriptPosition.SUB),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                'N' -> {
                    // The placeholder character is appended first so that the ImageSpan can cover
                    // it below.
                    ssb.append(char) //N 用 seq代替
                    // Both icons are decoded again for every 'N' character in the text.
                    val timesOne = BitmapFactory.decodeResource(context.resources, R.drawable.ic_seq)
                    val resources = context.resources
                    val timesTwo = BitmapFactory.decodeResource(
                        resources, when (continuousMode) {
                            1 -> R.drawable.ic_seq_8
                            2 -> R.drawable.ic_seq_10
                            3 -> R.drawable.ic_seq_16
                            4 -> R.drawable.ic_seq_aa
                            else -> 0
                        }
                    )
                    // Text sizes follow the height of the first icon, so the label matches its
                    // scale.
                    val bodyPaint = Paint().apply {
                        textSize = timesOne.height.toFloat()
                        style = Paint.Style.FILL_AND_STROKE
                        isAntiAlias = true
                        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.resources.displayMetrics)
                        color = Color.BLACK
                    }
                    val textPaintSmall = Paint().apply {//括号字体
                        textSize = bodyPaint.textSize * .8f
                        isAntiAlias = true
                        style = Paint.Style.FILL_AND_STROKE
                        strokeWidth = bodyPaint.strokeWidth * .8f
                        color = Color.BLACK
                    }
                    val textPaint = Paint().apply {//箭头
                        textSize = timesOne.height.toFloat()
                        style = Paint.Style.FILL_AND_STROKE
                        isAntiAlias = true
                        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics)
                        color = Color.BLACK
                    }
                    val startSep = "|$continueBegin"
                    val startSepWidth = bodyPaint.measureText(startSep).toInt()
                    val arrow = " -> "
                    val arrowWidth = textPaint.measureText(arrow).toInt()
                    val endSep = "$continueEnd|"
                    val endSepWidth = bodyPaint.measureText(endSep).toInt()
                    val step = "($continueInterval)"
                    val stepWidth = textPaintSmall.measureText(step).toInt()
                    val bounds = Rect()
                    bodyPaint.getTextBounds(startSep, 0, startSep.length, bounds)
                    val bheight = bounds.height()

                    // The label is drawn as the first icon, then "|begin", the arrow, "end|" and
                    // "(interval)" side by side. A 5-pixel margin is added above and below.
                    val width = timesOne.width + startSepWidth + arrowWidth + endSepWidth + stepWidth
                    val height = 5 + timesOne.height + 5

                    val bitmap = Bitmap.createBitmap(width + timesTwo.width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    with(canvas) {
                        drawARGB(255, 93, 203, 185)

                        drawBitmap(timesOne, 0f, 0f + 5, Paint())

                        // The baseline sits at the measured text height plus the top margin, so
                        // the text top lines up with the icon.
                        drawText(startSep, 0f + timesOne.width, bheight + 5f, bodyPaint)
                        drawText(arrow, 0f + timesOne.width + startSepWidth, bheight + 5f, textPaint)
                        drawText(endSep, 0f + timesOne.width + startSepWidth + arrowWidth, bheight + 5f, bodyPaint)
                        drawText(step, 0f + timesOne.width + startSepWidth + arrowWidth + endSepWidth, bheight + 5f, textPaintSmall)

                        // The mode icon is drawn against the right edge, in the extra width
                        // reserved for it.
                        drawBitmap(timesTwo, (bitmap.width - timesTwo.width).toFloat(), 0f + 5, Paint())
                    }

                    val imgSpan = ImageSpan(context, bitmap)
                    // The span covers only the last appended character, the placeholder, which
                    // shows as the bitmap.
                    ssb.setSpan(imgSpan, ssb.length - 1, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


                }

                else -> {}
            }
        }
        return SpannableString.valueOf(ssb)
    }
}
