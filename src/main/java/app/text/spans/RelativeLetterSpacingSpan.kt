package app.text.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class RelativeLetterSpacingSpan(private val letterSpacing: Float): MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) {
        apply(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        apply(textPaint)
    }

    // converts the absolute spacing into a value relative to the scaled text size
    private fun apply(tp: TextPaint) {
        // Example: spacing 2, size 20, scale 1 gives 2 / 20 = 0.1 em.
        val width = tp.textSize * tp.textScaleX
        // A zero size or scale would divide by zero, so the paint's spacing is left unchanged.
        if (width != 0f) {
            tp.letterSpacing = letterSpacing / width
        }
    }
}
