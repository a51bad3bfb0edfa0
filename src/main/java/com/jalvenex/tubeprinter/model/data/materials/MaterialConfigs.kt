package com.jalvenex.tubeprinter.model.data.materials

import android.content.res.Resources
import btservice.mmToPixel
import com.jalvenex.tubeprinter.R
import com.jalvenex.tubeprinter.model.data.savefile.EditSet

/**
 * The four materials (ordinal = EditSet.material) with their sizes (msValue = EditSet.materialSize).
 */
enum class MaterialConfigs(private val nameRes: Int) : NestedEnum {
    TUBE(R.string.material_tube),
    LABEL(R.string.material_label),
    PLATE(R.string.material_plate),
    SHRINKABLE(R.string.material_shrinkable);

    override fun getNested(): Set<Enum<*>> = when (this) {
        TUBE -> Tube.entries
        LABEL -> Label.entries
        PLATE -> Plate.entries
        SHRINKABLE -> Shrinkable.entries
    }.toSet()

    /** This material's sizes, in ms order. */
    private fun sizes(): List<Size> = when (this) {
        TUBE -> Tube.entries.map { it.size }
        LABEL -> Label.entries.map { it.size }
        PLATE -> Plate.entries.map { it.size }
        SHRINKABLE -> Shrinkable.entries.map { it.size }
    }

    /** Tube sizes, named by the wire cross-section in mm². */
    enum class Tube(val size: Size) : MaterialData by size {
        _0_5(Size(0, 0, R.string.material_size_0_5, "0.5", 3.0)),
        _0_75(Size(0, 1, R.string.material_size_0_75, "0.75", 3.5)),
        _1_25(Size(0, 2, R.string.material_size_1_25, "1.25", 4.0)),
        _2_0(Size(0, 3, R.string.material_size_2_0, "2.0", 5.0)),
        _3_5(Size(0, 4, R.string.material_size_3_5, "3.5", 6.0)),
        _5_5(Size(0, 5, R.string.material_size_5_5, "5.5", 7.0)),
        _8_0(Size(0, 6, R.string.material_size_8_0, "8.0", 8.0)),
    }

    /** Label tape widths in mm. */
    enum class Label(val size: Size) : MaterialData by size {
        _6(Size(1, 0, R.string.material_size_6mm, "6", 4.0)),
        _9(Size(1, 1, R.string.material_size_9mm, "9", 7.0)),
        _12(Size(1, 2, R.string.material_size_12mm, "12", 10.0)),
    }

    /** Plate widths in mm. */
    enum class Plate(val size: Size) : MaterialData by size {
        _7_5(Size(2, 0, R.string.material_size_7_5mm, "7.5", 5.5)),
        _9(Size(2, 1, R.string.material_size_9mm, "9", 7.0)),
        _10(Size(2, 2, R.string.material_size_10mm, "10", 8.0)),
    }

    /** Heat-shrink tube sizes, named by the wire cross-section in mm². */
    enum class Shrinkable(val size: Size) : MaterialData by size {
        _0_5(Size(3, 0, R.string.material_size_0_5, "0.5", 3.5)),
        _0_75(Size(3, 1, R.string.material_size_0_75, "0.75", 4.0)),
        _1_25(Size(3, 2, R.string.material_size_1_25, "1.25", 4.5)),
        _2_0(Size(3, 3, R.string.material_size_2_0, "2.0", 5.5)),
        _3_5(Size(3, 4, R.string.material_size_3_5, "3.5", 6.5)),
        _5_5(Size(3, 5, R.string.material_size_5_5, "5.5", 7.5)),
        _8_0(Size(3, 6, R.string.material_size_8_0, "8.0", 8.5)),
    }

    /**
     * One size of a material. The print area is printHeightMm tall, centred on the print head.
     */
    class Size(
        private val mt: Int,
        private val ms: Int,
        val sizeRes: Int,
        private val size: String,
        printHeightMm: Double,
    ) : MaterialData {
        private val heightPx = printHeightMm.mmToPixel()
        private val startPx = (HEAD_HEIGHT - heightPx) / 2

        override fun getMtValue(): Int = mt

        override fun getMsValue(): Int = ms

        override fun getMaterial(resources: Resources): String = MaterialData.DefaultImpls.getMaterial(this, resources)

        override fun getMaterialSize(resources: Resources): String = MaterialData.DefaultImpls.getMaterialSize(this, resources)

        override fun isSameMaterial(editSet: EditSet?): Boolean = MaterialData.DefaultImpls.isSameMaterial(this, editSet)

        override fun getConfigString(): List<String> =
            listOf(MaterialConfigs.entries[mt].name, size, startPx.toString(), heightPx.toString())

        override fun getDisplayName(): String = MaterialData.DefaultImpls.getDisplayName(this)

        override fun getDisplaySize(): String = MaterialData.DefaultImpls.getDisplaySize(this)

        override fun getPrintHeight(): Int = MaterialData.DefaultImpls.getPrintHeight(this)

        override fun getPrintStartPoint(): Int = MaterialData.DefaultImpls.getPrintStartPoint(this)
    }

    companion object {
        /** Print head height in pixels (12 mm); every print area is centred on it. */
        const val HEAD_HEIGHT = 144

        /** The size with this ms of material mt, or null when there is none. */
        fun getMaterialDataByValue(ms: Int, mt: Int): MaterialData? =
            entries.getOrNull(mt)?.getNested()?.map { it as MaterialData }?.firstOrNull { it.msValue == ms }

        /** Per material (by mt): its name string id and its size string ids (by ms). */
        fun getMaterialDataStringRes(): List<Pair<Int, List<Int>>> =
            entries.map { material -> material.nameRes to material.sizes().map { it.sizeRes } }
    }
}
