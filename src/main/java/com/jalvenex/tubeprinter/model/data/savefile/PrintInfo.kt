/*
 * Carries one segment's 1-based number, its material unit as repeatCount, and its print segments.
 */
package com.jalvenex.tubeprinter.model.data.savefile

import com.jalvenex.tubeprinter.model.data.print.PrintSegment

data class PrintInfo(
    val segmentIndex: Int,
    val repeatCount: Int,
    val printSegmentList: List<PrintSegment>
)
