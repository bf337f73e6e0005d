package app.text.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Adds an X-axis skew to the skew already set on the paint.
 */
open class SkewXSpan(private val skewX: Float) : MetricAffectingSpan() {

    /**
     * Adds to the current skew, so nesting accumulates: -0.25 twice gives -0.5.
     */
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.textSkewX = skewX + textPaint.textSkewX
    }

    /**
     * Measuring uses the same skew as drawing.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSkewX = skewX + textPaint.textSkewX
    }
}
