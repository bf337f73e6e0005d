/*
 * Sets both flags outright on each draw, so passing false clears an underline or strikethrough
 * that is already on the paint.
 */
package app.text.spans

import android.text.TextPaint
import android.text.style.CharacterStyle

class UnderlineStrikeSpan(private val isUnderlineText: Boolean, private val isStrikethroughText: Boolean) :
    CharacterStyle() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = isUnderlineText
        textPaint.isStrikeThruText = isStrikethroughText
    }
}
