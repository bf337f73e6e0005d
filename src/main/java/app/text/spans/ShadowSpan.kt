/*
 * Adds a shadow with the given radius, offset and color. It changes only drawing, not measurement.
 */
package app.text.spans

import android.text.TextPaint
import android.text.style.CharacterStyle

class ShadowSpan(private val color: Int, private val offsetX: Float, private val offsetY: Float, private val radius: Float): CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.setShadowLayer(radius, offsetX, offsetY, color)
    }
}
