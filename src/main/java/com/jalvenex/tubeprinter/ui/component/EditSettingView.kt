/*
 * Shows the print settings of the current edit set in a compact bar, and hands taps on its title
 * labels to an EditSettingListener, always with the argument 0. updatePositionInfo is the refresh
 * path. It reads a snapshot from PrintConfigs, applies any pending font-size reset, then fills the
 * text and image views for one segment position. The companion's reset flags are shared by every
 * instance and are read on the next refresh. Tapping the info area shows or hides the title row,
 * and that choice is stored under "showTitle" and restored in init.
 */
package com.jalvenex.tubeprinter.ui.component

import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalvenex.tubeprinter.R
import btservice.ByteUtils
import btservice.PrintConfigs
import btservice.PrintNavigator
import editstate.EditState
import app.ui.EditSettingListener
import app.ui.HideTitleAnimatorListener

class EditSettingView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {
    /**
     * Each lookup runs once, on first access, and its result is cached. init reaches these views
     * only after inflating the layout, so the non-null assertions hold; touching one before
     * inflation would throw.
     */
    private val tvTitleSegLength by lazy { findViewById<TextView>(R.id.tvTitleSegLength)!! }
    private val tvSegLength by lazy { findViewById<TextView>(R.id.tvSegLength)!! }
    private val ivSegMethod by lazy { findViewById<ImageView>(R.id.ivSegMethod)!! }
    private val tvSegTotal by lazy { findViewById<TextView>(R.id.tvSegTotal)!! }
    private val tvTitleEndMethod by lazy { findViewById<TextView>(R.id.tvTitleEndMethod)!! }

    private val tvTitleTextSize by lazy { findViewById<TextView>(R.id.tvTitleTextSize)!! }
    private val tvTextSize by lazy { findViewById<TextView>(R.id.tvTextSize)!! }
    private val ivTextWidth by lazy { findViewById<ImageView>(R.id.ivTextWidth)!! }

    private val tvTitleRepeatCount by lazy { findViewById<TextView>(R.id.tvTitleRepeatCount)!! }
    private val tvRepeatCount by lazy { findViewById<TextView>(R.id.tvRepeatCount)!! }
    private val ivFrame by lazy { findViewById<ImageView>(R.id.ivFrame)!! }

    private val tvTitleTextWidth by lazy { findViewById<TextView>(R.id.tvTitleTextWidth)!! }
    private val tvTitleSuperSubscripts by lazy { findViewById<TextView>(R.id.tvTitleSuperSubscripts)!! }
    private val tvTitleContiNumber by lazy { findViewById<TextView>(R.id.tvTitleContiNumber)!! }
    private val tvContiNumber by lazy { findViewById<TextView>(R.id.tvContiNumber)!! }
    private val ivSuperSubScripts by lazy { findViewById<ImageView>(R.id.ivSuperSubScripts)!! }

    val titleContainer by lazy { findViewById<LinearLayout>(R.id.titleContainer)!! }
    private val infoContainer by lazy { findViewById<LinearLayout>(R.id.infoContainer)!! }

    /**
     * Holds the "showTitle" flag, which init reads and toggleTitleVisibility writes.
     */
    val settings: SharedPreferences = context.getSharedPreferences("jalvenex_settings", Context.MODE_PRIVATE)

    @JvmField
    var listener: EditSettingListener? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var flowController: PrintNavigator

    init {
        // Must run before any lazy view below is accessed, because each lookup searches the
        // inflated children.
        View.inflate(context, R.layout.layout_edit_setting_view, this)

        /*
         * Events
         */
        tvTitleRepeatCount.setOnClickListener { v: View? -> listener?.onMaterialUnitChanged(0) }
        tvTitleSegLength.setOnClickListener { v: View? -> listener?.onSegmentLengthChanged(0) }
        tvTitleTextSize.setOnClickListener { v: View? -> listener?.onTextSizeChanged(0) }
        tvTitleEndMethod.setOnClickListener { v: View? -> listener?.onEndMethodChanged(0) }
        tvTitleTextWidth.setOnClickListener { v: View? -> listener?.onTextWidthChanged(0) }
        tvTitleSuperSubscripts.setOnClickListener { v: View? -> listener?.onSuperSubScriptsChanged(0) }
        tvTitleContiNumber.setOnClickListener { v: View? -> listener?.onContiNumberChanged(0) }
        // Passes this view to the companion toggle, which animates the title row and saves its new
        // state.
        infoContainer.setOnClickListener { v: View? -> toggleTitleVisibility(this) }


        //set visibility to settings values
        titleContainer.visibility = if (settings.getBoolean("showTitle", true)) View.VISIBLE else View.GONE
    }

    fun updatePositionInfo(position: Int) {
        // With no snapshot the method returns at once and leaves every view showing its previous
        // values.
        val editSet = PrintConfigs.snapshotEditSet(false) ?: return
        val auto = resources.getString(R.string.auto)
        // An out-of-range position skips only the length. The segment lookups inside the try below
        // then throw and are logged.
        if (position < editSet.segment.size) {
            tvSegLength.text = ByteUtils.formatSegmentLength(editSet.segment[position].segmentLength ?: 0.0, auto, "")
        }
        // End methods outside 0..3 pass resource 0, which leaves the image empty.
        ivSegMethod.setImageResource(
            when (editSet.endMethod) {
                0 -> R.drawable.ic_end_method_0
                1 -> R.drawable.ic_end_method_1
                2 -> R.drawable.ic_end_method_2
                3 -> R.drawable.ic_end_method_3
                else -> 0
            }
        )
        // The count is zero-padded to three digits, so 7 segments show as "007".
        tvSegTotal.text = String.format("%03d", editSet.segment.size)

        // A pending font size reset clears either every line or only the pointed segment's size-7 lines
        if (resetState == 0 && resetPending) {
            resetPending = false
            // A second snapshot is taken here, and the reset changes the lines of this snapshot.
            val resetSet = PrintConfigs.snapshotEditSet(false)
            if (resetSet != null) {
                if (resetAllSegments) {
                    for (segment in resetSet.segment) {
                        for (line in segment.line) {
                            line.charStringFontSize = 0
                        }
                    }
                } else {
                    // For example, lines sized [7, 3, 7] become [0, 3, 0].
                    for (line in resetSet.getPointedSegment().line) {
                        if (line.charStringFontSize == 7) {
                            line.charStringFontSize = 0
                        }
                    }
                }
            }
        }

        // If the position is out of range or the segment has no lines, an exception stops the
        // remaining updates. It is only logged, so views set before the failure keep their new
        // values and the rest keep their old ones.
        try {
            // The shown size and width come from the segment's first line only.
            tvTextSize.text = ByteUtils.formatFontSize(
                editSet.segment[position].line[0].charStringFontSize, auto, null, 6
            )
            ivTextWidth.setImageResource(
                when (editSet.segment[position].line[0].charStringCharWidth) {
                    0 -> R.drawable.ic_text_width_0
                    1 -> R.drawable.ic_text_width_1
                    2 -> R.drawable.ic_text_width_2
                    else -> 0
                }
            )
            // The repeat count is padded like the total, so 12 shows as "012".
            tvRepeatCount.text = String.format("%03d", editSet.segment[position].materialUnit)
            ivFrame.setImageResource(
                when (editSet.segment[position].borderFrameType) {
                    0 -> R.drawable.ic_frame_0
                    1 -> R.drawable.ic_frame_1
                    2 -> R.drawable.ic_frame_2
                    3 -> R.drawable.ic_frame_3
                    4 -> R.drawable.ic_frame_4
                    5 -> R.drawable.ic_frame_5
                    6 -> R.drawable.ic_frame_6
                    7 -> R.drawable.ic_frame_7
                    else -> 0
                }
            )
            // Mode 0 shows a plain dash. Any other value shows " N " in white on black, with both
            // spans covering the whole string including its spaces.
            val sequence: CharSequence = if (editSet.segment[position].continuousMode == 0) {
                "-"
            } else {
                val builder = SpannableStringBuilder(" N ")
                builder.setSpan(ForegroundColorSpan(Color.WHITE), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                builder.setSpan(BackgroundColorSpan(Color.BLACK), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                builder
            }
            tvContiNumber.text = sequence
            // This icon follows the global EditState mode, not the segment: 'U' maps to icon 1 and
            // 'D' to icon 2.
            ivSuperSubScripts.setImageResource(
                when (EditState.superSubScriptMode) {
                    '-' -> R.drawable.ic_ss_scripts_0
                    'D' -> R.drawable.ic_ss_scripts_2
                    'U' -> R.drawable.ic_ss_scripts_1
                    else -> 0
                }
            )
        } catch (e: Exception) {
            Log.d("more", "EditSettingView, updatePositionInfo, error2: $e")
        }
    }

    /**
     * These flags live in the companion, so one request affects whichever instance refreshes next.
     */
    companion object {
        var resetPending: Boolean = false
        @JvmField
        var resetAllSegments = false
        @JvmField
        var resetState = 0

        /** Toggle the visibility of the title container view. */
        @JvmStatic
        fun toggleTitleVisibility(editSettingView: EditSettingView) {
            // Showing: visibility and the saved flag are set first. The alpha is then set to 0 so
            // the row stays invisible while the parent's delayed transition animates the layout.
            // After 500 ms, it fades in over another 500 ms.
            if (editSettingView.titleContainer.visibility == View.GONE) {
                editSettingView.titleContainer.visibility = View.VISIBLE
                editSettingView.settings.edit()
                    .putBoolean("showTitle", true)
                    .apply() // store new state

                editSettingView.titleContainer.alpha = 0F
                // Throws if the view has no parent or the parent is not a ViewGroup.
                val root = editSettingView.parent as ViewGroup
                TransitionManager.beginDelayedTransition(root)
                val alphaAnim = ObjectAnimator.ofFloat(editSettingView.titleContainer, View.ALPHA, 0f, 1f)
                alphaAnim.duration = 500
                alphaAnim.startDelay = 500
                alphaAnim.start()
            } else {
                // Hiding: this branch only fades the row out over 300 ms. It neither changes the
                // row's visibility nor writes the preference itself; it hands the view to
                // HideTitleAnimatorListener.
                val animator = ObjectAnimator.ofFloat(editSettingView.titleContainer, View.ALPHA, 1f, 0f)
                animator.duration = 300
                animator.addListener(HideTitleAnimatorListener(editSettingView))
                animator.start()
            }
        }
    }
}
