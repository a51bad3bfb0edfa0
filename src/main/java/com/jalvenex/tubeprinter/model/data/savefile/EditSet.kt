/*
 * Holds a Gson-serialized edit state: material settings, a mutable list of segments and
 * pointToReedit, the index of the segment being edited. The add and delete methods change the
 * list, then set numberSegment to the list size and move the pointer so it stays within range.
 * errorCheck measures each segment's width in millimetres against its allowed length, using a
 * render config from PrintConfigs. resetEditSet applies per-material defaults, and
 * cleanEmptySegmentCopy returns a copy with trailing textless segments removed.
 */
package com.jalvenex.tubeprinter.model.data.savefile

import android.util.Log

import btservice.PrintConfigs

import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs

import com.google.gson.annotations.SerializedName

data class EditSet(
    @SerializedName("MT") var material: Int = 0,
    @SerializedName("MS") var materialSize: Int = 2,
    @SerializedName("ED") var endMethod: Int = 1,
    @SerializedName("DM") var directMode: Int = 0,
    @SerializedName("CS69") var charString69: Int = 0,
    @SerializedName("AL") var alignment: Int = 1,
    @SerializedName("PS") var printSpeed: Int = 0,
    @SerializedName("PTR") var pointToReedit: Int = 0,
    @SerializedName("NSG") var numberSegment: Int = 1,

    @SerializedName("SG") var segment: MutableList<Segment> = mutableListOf( Segment() )
) {

    fun getPointedSegment(): Segment {
        // Falls back to index 0 when the pointer is out of range; e.g. with 3 segments and pointer
        // 5 it returns segment 0, so the list must not be empty.
        return (if (pointToReedit >= 0 && pointToReedit <= segment.lastIndex) {
            segment.get(pointToReedit)
        } else {
            null
        }) ?: segment.get(0)
    }

    fun addSegment() {
        // The new segment is built from the last one, and the pointer moves onto it; e.g. 2
        // segments become 3 with the pointer at 2.
        val newSegment = segment.last().copyNewSegment()
        segment.add(newSegment)
        numberSegment = segment.size
        pointToReedit = numberSegment - 1
    }

    fun addSegmentAt(index: Int) {
        pointToReedit = index
        // index must be a valid existing index because segment[index] is read. Inserting pushes
        // the source segment to index + 1, so the pointer set above lands on the new copy.
        val newSegment = segment[index].copyNewSegment()
        segment.add(index, newSegment)
        numberSegment = segment.size
    }

    fun deleteAllSegment() {
        // One segment built from the old first one remains, so the list is never left empty, and
        // the pointer ends at 0.
        val newPrintSegment = segment.first().copyNewSegment()
        segment.clear()
        segment.add(newPrintSegment)
        numberSegment = segment.size
        pointToReedit = numberSegment - 1
    }

    fun deleteSegmentAt(index: Int) {
        // Deleting the pointed segment, or one before it, moves the pointer back by one; at index 0
        // it stays on the new first segment.
        if (pointToReedit >= index && pointToReedit > 0) pointToReedit -= 1
        segment.removeAt(index)
        numberSegment = segment.size
        // If the list becomes empty, this sets the pointer to -1.
        if (pointToReedit >= numberSegment) pointToReedit = numberSegment - 1
    }

    fun errorCheck(): Boolean {
        // Check for errors
        for (segment in segment) {
            // Count lines whose font size is 0
            var noLineContainError = -1
            // The counter starts at -1, so any value above -1 means at least one line has font
            // size 0.
            for (line in segment.line) {
                if (line.charStringFontSize == 0) noLineContainError += 1
            }

            // Get value of length
            val length = segment.segmentLength ?: 300.0

            // A new render config is made for every segment, and a null result throws.
            val printConfig = PrintConfigs.createRenderConfig()!!
            val valueLength = segment.getSegmentWidthInMM(editSet = this, printConfig = printConfig)

            // Check error; a segment with a zero font size line always passes
            var isError = !(0.0 <= valueLength && valueLength <= length)
            if (noLineContainError > -1) isError = false
            // The first failing segment ends the check; e.g. a width of 25.0 against a length of
            // 20.0 returns false. An empty list returns true.
            if (isError) return false
        }

        return true
    }

    fun resetEditSet(mtValue: Int, msValue: Int, isFromSplash: Boolean) {
        Log.d("EditSet", "EditSet, resetEditSet, mtValue: $mtValue, msValue: $msValue, isFromSplash: $isFromSplash")
        material = mtValue
        materialSize = msValue
        // Materials are matched by MaterialConfigs ordinal. A value matching none of them changes
        // only material and materialSize.
        if (mtValue == MaterialConfigs.TUBE.ordinal) {
            segment.forEach { segmentItem ->
                endMethod = 1
                // Length, unit and font size are overwritten only when called from the splash.
                if (isFromSplash) {
                    segmentItem.segmentLength = 20.0
                    segmentItem.materialUnit = 2
                    segmentItem.line.forEach { lineItem ->
                        lineItem.charStringFontSize = 4
                    }
                }
            }
        } else if (mtValue == MaterialConfigs.LABEL.ordinal) {
            segment.forEach { segmentItem ->
                endMethod = 1
                if (isFromSplash) {
                    segmentItem.segmentLength = 20.0
                    segmentItem.materialUnit = 1
                    segmentItem.line.forEach { lineItem ->
                        lineItem.charStringFontSize = 4
                    }
                }
            }
        } else if (mtValue == MaterialConfigs.PLATE.ordinal) {
            endMethod = 0
            segment.forEach { segmentItem ->
                endMethod = 0
                if (isFromSplash) {
                    segmentItem.segmentLength = 10.5
                    segmentItem.materialUnit = 1
                    segmentItem.line.forEach { lineItem ->
                        lineItem.charStringFontSize = 4
                    }
                }
            }
        } else if (mtValue == MaterialConfigs.SHRINKABLE.ordinal) {
            segment.forEach { segmentItem ->
                endMethod = 1
                if (isFromSplash) {
                    segmentItem.segmentLength = 20.0
                    segmentItem.materialUnit = 2
                    // SHRINKABLE is the only material that defaults fonts to 5 rather than 4.
                    segmentItem.line.forEach { lineItem ->
                        lineItem.charStringFontSize = 5
                    }
                }
            }
        }
    }

    val cleanEmptySegmentCopy: EditSet
        get() {
            // Drop trailing segments without text
            val segmentNoneEmpty = segment.dropLastWhile { it.textContext.isEmpty() }

            // For example, texts "A", "", "B", "", "" keep 3 segments and move pointer 4 to 2. If
            // every segment is empty, a plain copy is returned unchanged.
            return if (segmentNoneEmpty.isEmpty()) copy() else copy(
                numberSegment = segmentNoneEmpty.size,
                pointToReedit = when {
                    pointToReedit < segmentNoneEmpty.size -> pointToReedit
                    else -> (segmentNoneEmpty.size - 1)
                },
                segment = segmentNoneEmpty.toMutableList(),
            )
        }
}
