/*
 * Applies one typeface in both the measure and draw passes, so layout widths match the drawn
 * glyphs. Both callbacks share the same helper.
 */
package app.text.spans

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface): MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: Paint) {
        paint.typeface = typeface
    }
}
