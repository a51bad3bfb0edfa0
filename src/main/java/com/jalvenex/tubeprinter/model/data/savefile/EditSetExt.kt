/*
 * Turns an edit set into per-segment print records, resets its material settings, and serializes
 * it with Gson. Each produced print segment is then marked with segmentType 1.
 */
package com.jalvenex.tubeprinter.model.data.savefile

import btservice.PrintConfig
import com.jalvenex.tubeprinter.model.data.materials.MaterialData
import com.jalvenex.tubeprinter.model.data.print.PrintSegment
import com.google.gson.Gson

fun EditSet.convertToPrintInfo(
    printStartIndex: Int,
    printEndIndex: Int,
    config: PrintConfig,
    isInPreviewMode: Boolean = true
) : List<PrintInfo> {
    val list: MutableList<PrintInfo> = mutableListOf()
    (printStartIndex-1 until printEndIndex).forEach { segmentIndex ->
        list.add(
            PrintInfo(
                segmentIndex + 1,
                this.segment[segmentIndex].materialUnit,
                this.segment[segmentIndex].convertToPrintSegment(this, config, isInPreviewMode)
            )
        )
    }

    list.forEach { pi ->
        pi.printSegmentList.forEach { psl: PrintSegment ->
            psl.segmentType = 1
        }
    }

    list.forEach { pi ->
        pi.printSegmentList.forEach { _ ->
        }
    }

    return list
}

fun EditSet.resetConfig(materialData: MaterialData) {
    this.material = materialData.mtValue
    this.materialSize = materialData.msValue

    // Material value 0 gives every segment unit 2, and any other material gives 1.
    this.segment.forEach { segment ->
        segment.materialUnit = if (this.material == 0) 2 else 1
    }
}

fun EditSet.toJson(): String = Gson().toJson(this, EditSet::class.java)
