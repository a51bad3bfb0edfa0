package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Shows superscript or subscript text in the editor: two thirds of the size, raised or lowered.
 */
class ScriptSpan(private val position: ScriptPosition) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(textPaint: TextPaint) {
        // ascent() is negative, so half of it raises the text.
        val shift = (textPaint.ascent() / 2).toInt()
        textPaint.baselineShift += if (position == ScriptPosition.SUPER) shift else -shift / 2
        textPaint.textSize = textPaint.textSize * 2 / 3
    }
}
