/*
 * Edits the text of the current edit set's pointed segment through one EditText, keeping that
 * segment's attribute string and line list aligned with each change. onViewCreated binds the
 * views, onResume reloads the text through refreshDisplay before attaching the fragment as
 * TextWatcher, and onPause detaches it. Edits queue updateRunnable on the main handler three
 * seconds after the first change of a burst, and onPause runs it at once. Companion fields hold
 * state that outlives the fragment, such as the fill character, cursor position and saved font
 * sizes.
 */
package app.splash

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.persist.LastRunFile
import app.device.EditListAdapter
import app.text.ScriptPosition
import app.text.ScriptSpan
import app.ui.EditListener
import app.ui.EditSettingListener
import app.ui.FocusChangeListener
import app.ui.SettingClickListener
import btservice.BtService
import btservice.PrintConfigs
import btservice.PrintNavigator
import btservice.displayName
import com.jalvenex.tubeprinter.R
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs
import com.jalvenex.tubeprinter.ui.component.EditSettingView
import java.io.File
import java.lang.reflect.InvocationTargetException

private const val TAG = "EditFragment"

class EditFragment(val flowController: PrintNavigator, val connectionState: BtService?) : Fragment(R.layout.fragment_edit), EditListener, EditSettingListener, TextWatcher {
    lateinit var etGlobalInput: EditText

    val adapter: EditListAdapter by lazy(ContextAdapterFactory(this))

    lateinit var editSettingView: EditSettingView
    /**
     * Main-looper handler, so updateRunnable runs on the UI thread; onTextChanged checks it for a
     * pending post before queuing another.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var btnMaterial: TextView
    lateinit var btnPrint: ImageButton
    lateinit var checkMarkImageView: ImageView
    lateinit var btnSetting: ImageButton
    lateinit var btnFile: ImageButton
    val updateRunnable: Runnable = SaveEditSetRunnable(7, this)

    override fun onPause() {
        super.onPause()
        // Runs the pending work immediately so edits from the last three seconds are not lost,
        // then cancels the queued post so it does not run again after pausing.
        updateRunnable.run()
        handler.removeCallbacks(updateRunnable)
        etGlobalInput.removeTextChangedListener(this)
    }


    override fun onResume() {
        Log.d(TAG, "EditFragment, onResume, btState: ${connectionState?.getFirmwareVersion()}")
        super.onResume()

        // No last run file yet
        if (!File(requireContext().filesDir, "lastRun.etb").exists())
            LastRunFile.save(requireContext(), false)

        // onTextChanged queues no second run while this one is pending.
        handler.postDelayed(updateRunnable, 3000L)
        // refreshDisplay replaces the EditText contents, so it must run before the watcher is
        // added, or the reload would reach onTextChanged as an edit.
        refreshDisplay()
        etGlobalInput.addTextChangedListener(this)

        if (PrintFragment.initialized) {
            PrintFragment.initialized = false
            val editSet = PrintConfigs.snapshotEditSet(false)
            editSet?.segment?.forEachIndexed { segI, s ->
                if (segI < savedFontSizes.size) {
                    val fsL = savedFontSizes[segI]
                    s.line.forEachIndexed { lI, line ->
                        if (lI < fsL.size) line.charStringFontSize = (fsL[lI] as Number).toInt()
                    }
                }
            }
            // cursorPosition was stored by onOpenSetting before a setting screen opened.
            editSettingView.updatePositionInfo(cursorPosition)
        }
        etGlobalInput.text?.let {
            etGlobalInput.setSelection(it.length)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btnMaterial = view.findViewById(R.id.btnMaterial)!!
        btnPrint = view.findViewById(R.id.btnPrint)!!
        checkMarkImageView = view.findViewById(R.id.iv_check_mark)!!
        btnFile = view.findViewById(R.id.btnFile)!!
        btnFile.visibility = View.GONE
        btnSetting = view.findViewById(R.id.btnSetting)!!
        etGlobalInput = view.findViewById(R.id.etGlobalInput)!!
        etGlobalInput.requestFocus()

        editSettingView = view.findViewById(R.id.esvEditSettingView)!!
        editSettingView.flowController = flowController
        editSettingView.listener = this

        // Header and footer are added before the adapter is set, which ListView requires on older
        // Android versions.
        view.findViewById<ListView>(R.id.lvEditListView)!!.apply {
            val header = LayoutInflater.from(context).inflate(R.layout.edit_list_header, null)
            addHeaderView(header)

            val footer = LayoutInflater.from(context).inflate(R.layout.edit_list_footer, null)
            footer.findViewById<View>(R.id.tvIndex)!!.setOnClickListener(AddSegmentClickListener(this@EditFragment, this))
            addFooterView(footer)

            this@EditFragment.adapter.listener = this@EditFragment
            this.adapter = this@EditFragment.adapter
            onFocusChangeListener = FocusChangeListener(1, this@EditFragment)
            onItemClickListener = EditItemClickListener(this@EditFragment)
        }

        // One listener class serves all four toolbar buttons, told apart by index 0 to 3; btnFile
        // is hidden but still wired.
        btnMaterial.setOnClickListener(ToolbarButtonClickListener(this, 0))
        btnPrint.setOnClickListener(ToolbarButtonClickListener(this, 1))
        btnSetting.setOnClickListener(ToolbarButtonClickListener(this, 2))
        btnFile.setOnClickListener(ToolbarButtonClickListener(this, 3))

        refreshDisplay()
    }

    // EditSettingView title taps: each opens its setting screen like SettingClickListener actions 0-6.
    override fun onMaterialUnitChanged(value: Int) {
        SettingClickListener(editSettingView, 0).onClick(null)
    }

    override fun onSegmentLengthChanged(value: Int) {
        SettingClickListener(editSettingView, 1).onClick(null)
    }

    override fun onTextSizeChanged(value: Int) {
        SettingClickListener(editSettingView, 2).onClick(null)
    }

    override fun onEndMethodChanged(value: Int) {
        SettingClickListener(editSettingView, 3).onClick(null)
    }

    override fun onTextWidthChanged(value: Int) {
        SettingClickListener(editSettingView, 4).onClick(null)
    }

    override fun onSuperSubScriptsChanged(value: Int) {
        SettingClickListener(editSettingView, 5).onClick(null)
    }

    override fun onContiNumberChanged(value: Int) {
        SettingClickListener(editSettingView, 6).onClick(null)
    }

    fun onOpenSetting() {
        cursorPosition = etGlobalInput.selectionStart
    }

    /**
     * Reloads what is shown from the current snapshot: list rows, the material label when the
     * lookup succeeds, the segment text ("???" without an edit set or pointed segment) and the
     * print button state.
     */
    fun refreshDisplay() {
        adapter.notifyDataSetChanged()

        PrintConfigs.snapshotEditSet(false)?.let {
            MaterialConfigs.getMaterialDataByValue(it.materialSize, it.material)?.let { md -> btnMaterial.text = md.displayName(resources) }
        }
        val displayText = PrintConfigs.snapshotEditSet(false)?.getPointedSegment()?.getDisplayString(requireContext()) ?: "???"
        etGlobalInput.setText(displayText)

        // Only the exact strings "Connected" or "Printing" count as ready; a null connectionState
        // or any other value gives the gray button and isPrinterReady false.
        val state = connectionState?.getFirmwareVersion()
        if ((state == "Connected") || (state == "Printing")) {
            val color = ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
            btnPrint.backgroundTintList = ColorStateList.valueOf(color)
            checkMarkImageView.visibility = View.VISIBLE
            isPrinterReady = true
        } else {
            val color = ContextCompat.getColor(requireContext(), R.color.gray)
            btnPrint.backgroundTintList = ColorStateList.valueOf(color)
            checkMarkImageView.visibility = View.GONE
            isPrinterReady = false
        }
    }

    override fun afterTextChanged(value: Editable?) {
        adapter.notifyDataSetChanged()
    }

    override fun beforeTextChanged(value: CharSequence?, s: Int, count: Int, after: Int) {
        Log.i(TAG, "[BE] $value, $s, $count $after")
    }

    /**
     * textContext holds the full text including line breaks, while textAttribute holds one
     * character per non-newline character, so EditText offsets are shifted left by the newlines
     * before them. textContext must still hold the text from before this change, so it is replaced
     * only at the end.
     */
    override fun onTextChanged(value: CharSequence, start: Int, before: Int, count: Int) {
        Log.i(TAG, "[OT] $value, $start, $before $count")
        PrintConfigs.snapshotEditSet(false)?.getPointedSegment()?.let {
            Log.i(TAG, "[Begin++] context ${it.textContext}(${it.textContext.length}) ${it.textAttribute}(${it.textAttribute.length})")
            val textDEL = it.textContext.substring(start, start + before) // before: number of characters being replaced
            val textADD = value.toString().substring(start, start + count)
            // Example: in text "ab", newline, "cd", typing x between c and d gives start 4; one
            // newline precedes it, so afterSTART is 3 and one fill character goes in at index 3,
            // giving five attributes for five letters.
            val befSTART = (value.subSequence(0, start).toString()).count { it == '\n' } // Line terminators before the change
            val afterSTART = start - befSTART // Ignoring the line terminators
            Log.i(TAG, "$afterSTART [DEL]'$textDEL' [ADD]'$textADD'")
            if (textDEL.isNotEmpty()) {
                // Removes one attribute per deleted non-newline character, so deleting only a line
                // break removes none.
                it.textAttribute = it.textAttribute.removeRange(afterSTART, afterSTART + textDEL.length - textDEL.count { ch -> ch == '\n' })
                // Clears continuous mode once the attributes no longer hold the 'N' mark.
                if (!it.textAttribute.contains("N")) it.continuousMode = 0
                Log.i(TAG, "[DEL] ${it.textAttribute}(${it.textAttribute.length})")
            }
            if (textADD.isNotEmpty()) {
                // Inserts fillChar once per added non-newline character, so pasted line breaks add
                // no attributes.
                it.textAttribute = StringBuilder(it.textAttribute).insert(afterSTART, "".padStart(textADD.length - textADD.count { ch -> ch == '\n' }, fillChar)).toString()
                Log.i(TAG, "[ADD] ${it.textAttribute}(${it.textAttribute.length})")
            }
            val linesSize: Int = value.split("\n").size
            if (it.line.size != linesSize) while (it.line.size != linesSize) if (it.line.size > linesSize) it.line.removeLast() else it.line.add(it.line.last().copy())
            it.textContext = value.toString()

            // Marks the characters just typed as superscript for 'U' or subscript for 'D'. Only
            // the subscript span also grows when text is inserted at its start.
            if (fillChar == 'U') {
                etGlobalInput.text.setSpan(ScriptSpan(ScriptPosition.SUPER), start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (fillChar == 'D') {
                etGlobalInput.text.setSpan(ScriptSpan(ScriptPosition.SUB), start, start + count, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            Log.i(TAG, "[Begin--] context ${it.textContext}(${it.textContext.length}) ${it.textAttribute}(${it.textAttribute.length})")
            // Handler.hasCallbacks is public from Android Q; on older versions it is found by
            // reflection, and any failure is rethrown instead of assuming an answer.
            val haveMessages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                handler.hasCallbacks(updateRunnable)
            } else {
                try {
                    @Suppress("DiscouragedPrivateApi") val method = Handler::class.java.getMethod("hasCallbacks", Runnable::class.java)
                    method.invoke(handler, updateRunnable) as Boolean
                } catch (e: InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) throw cause
                    if (cause is Error) throw cause
                    throw RuntimeException(cause)
                } catch (e: IllegalAccessException) {
                    throw UnsupportedOperationException("Failed to call Handler.hasCallbacks(), but there is no safe failure mode for this method. Raising exception.", e)
                } catch (e: NoSuchMethodException) {
                    throw UnsupportedOperationException("Failed to call Handler.hasCallbacks(), but there is no safe failure mode for this method. Raising exception.", e)
                } catch (e: NullPointerException) {
                    throw UnsupportedOperationException("Failed to call Handler.hasCallbacks(), but there is no safe failure mode for this method. Raising exception.", e)
                }
            }
            // A pending post is never pushed back, so the runnable fires three seconds after the
            // first edit of a burst, not after the last.
            if (!haveMessages) handler.postDelayed(updateRunnable, 3000L) // Resubmit only if not pending
        }
    }

    companion object {
        @JvmField
        var fillChar = '-'

        @JvmField
        var cursorPosition = 0

        @JvmField
        var isPrinterReady = false

        @JvmField
        val lineHistory = ArrayList<Any>()

        /**
         * Outer list by segment, inner list by line; each element must be a Number, since onResume
         * casts it.
         */
        @JvmField
        var savedFontSizes = ArrayList<List<Any>>()

        @JvmField
        val lengthErrors = SparseArray<Boolean>()

        @JvmField
        val fittingFontSizes = SparseArray<Int>()

        @JvmField
        val pendingSegments = ArrayList<ArrayList<Int>>()
    }

}
