/*
 * Keeps the current edit settings and the font info as process-wide state, and builds a
 * PrintConfig from them. loadFontFileInfo must run before createRenderConfig, because fontFileInfo
 * is lateinit and reading it unset throws. Until loadConfiguration runs, editSet stays null and
 * createRenderConfig returns null.
 */
package btservice

import android.content.Context
import app.persist.loadLastRun
import com.jalvenex.tubeprinter.R
import com.jalvenex.tubeprinter.model.data.font.FontFileInfo
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs
import com.jalvenex.tubeprinter.model.data.savefile.EditSet
import com.google.gson.Gson

object PrintConfigs {
    @JvmStatic
    val defaultTube: MaterialConfigs.Tube = MaterialConfigs.Tube._1_25
    @JvmStatic
    var editSet: EditSet? = null
    lateinit var fontFileInfo: FontFileInfo

    /**
     *  true - 取得材料、字型、編輯設定值的物件(EditSet)複本
     */
    @JvmStatic
    fun snapshotEditSet(copy: Boolean): EditSet? {
        return if (copy) {
            editSet?.copy()
        } else {
            editSet
        }
    }

    @JvmStatic
    fun createRenderConfig(): PrintConfig? {
        // A null result here means the configuration has not been loaded yet.
        val set = editSet ?: return null
        // This also returns null when materialSize and material do not match any known material
        // entry.
        val material = MaterialConfigs.getMaterialDataByValue(set.materialSize, set.material) ?: return null
        return PrintConfig(material, fontFileInfo)
    }

    @JvmStatic
    fun loadFontFileInfo(context: Context) {
        val gson = Gson()
        val inputStream = context.resources.openRawResource(R.raw.font_file_info)
        // use closes the raw resource stream even if the JSON parse throws.
        fontFileInfo = inputStream.bufferedReader().use { gson.fromJson(it, FontFileInfo::class.java) }
    }

    /**
     * Loads the last edit set (lastRun.etb) into editSet, off the main thread; without one, editSet
     * gets a new EditSet.
     */
    suspend fun loadConfiguration(context: Context) {
        loadLastRun(context)
        // This fallback guarantees a non-null editSet after loading.
        if (editSet == null) editSet = EditSet()
    }
}
