/*
 * Raises or lowers text by adding a rounded-up share of the paint's ascent to its current baseline
 * shift, in both passes.
 */
package app.text.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Shifts the baseline by a multiple of the font ascent.
 */
open class BaselineShiftSpan(private val multiplier: Float) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        // Ascent is negative. With multiplier 0.5 and ascent -21, ceil(-10.5) = -10, which moves
        // the text up.
        textPaint.baselineShift = textPaint.baselineShift + (textPaint.ascent() * multiplier).ceilToInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift = textPaint.baselineShift + (textPaint.ascent() * multiplier).ceilToInt()
    }
}
