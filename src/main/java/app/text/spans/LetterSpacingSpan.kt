/*
 * Sets a fixed letter spacing, in ems, for both measuring and drawing. It overwrites any spacing
 * already set on the paint.
 */
package app.text.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class LetterSpacingSpan(private val letterSpacing: Float): MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }
}
