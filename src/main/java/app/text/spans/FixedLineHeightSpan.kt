package app.text.spans

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.ceil

/**
 * A span which forces all the lines of the paragraph to have fixed heights.
 */
class FixedLineHeightSpan(private val lineHeight: Int) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fontMetricsInt: Paint.FontMetricsInt
    ) {
        // Only ascent and descent are rescaled; top and bottom keep their values.
        var originHeight = fontMetricsInt.descent - fontMetricsInt.ascent
        // nothing to scale when the original line has no height
        if (originHeight <= 0) {
            return
        }
        // Example: descent 5, ascent -15, height 30. Ratio 1.5, descent ceil(7.5) = 8, ascent -22.
        val ratio = lineHeight * 1.0f / originHeight
        fontMetricsInt.descent = ceil(fontMetricsInt.descent * ratio.toDouble()).toInt()
        // Deriving ascent from the rounded descent keeps the total at exactly lineHeight.
        fontMetricsInt.ascent = fontMetricsInt.descent - lineHeight
    }
}
