/*
 * Builds a full-width, fixed-height card that shows a text label and an optional compound icon. It
 * inflates its own layout first, so the create_element_text view exists before the
 * CreateElementCardView styleable attributes fill it during construction. The text property can
 * replace the label afterwards.
 */
package de.mimerix.begaconnect.uicomponents

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import drawables.DrawableUtils
import de.mimerix.begaconnect.R
import uiutils.DensityUtils
import util.LocaleUtils

class CreateElementCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    /**
     * Only this setter pushes to the label. Text read from XML goes straight to the TextView, so
     * the property stays null until it is assigned. Assigning null leaves the current label
     * untouched.
     */
    var text: String? = null
        set(value) {
            field = value
            setCreateElementText(value)
        }

    init {
        inflate(context, R.layout.view_create_element_card, this)

        isClickable = true
        isFocusable = true

        // The typed array has to stay open until both setText and setDrawable have read from it,
        // which is why recycle comes after them.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CreateElementCardView, 0, 0)

        setText(typedArray)
        setDrawable(typedArray)

        typedArray.recycle()

        cardElevation = 0F
        // Width fills the parent, height is 128 dp and every side gets a 4 dp margin, all
        // converted to pixels by DensityUtils.
        val layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(128, context)).apply {
                val margin = DensityUtils.dp(4, context)
                setMargins(margin, margin, margin, margin)
            }
        this.layoutParams = layoutParams
        radius = DensityUtils.dp(8, context).toFloat()
        setCardBackgroundColor(resources.getColor(R.color.card_background, context.theme))

        // The theme's selectableItemBackground is resolved and set as foreground, so press
        // feedback is drawn over the card content.
        val selectableItemBackground: Int =
            LocaleUtils.resolveAttribute(context, android.R.attr.selectableItemBackground)
        foreground = DrawableUtils.loadDrawable(context, selectableItemBackground)
    }

    private fun setCreateElementText(text: String?) {
        text?.let {
            val textView = findViewById<TextView>(R.id.create_element_text)
            textView.text = it
        }
    }

    /**
     * drawableStart takes precedence: drawableTop is applied only when no start drawable is given,
     * so the label never gets both.
     */
    private fun setDrawable(typedArray: TypedArray) {
        val textView = findViewById<TextView>(R.id.create_element_text)
        val drawableStart: Drawable? = typedArray.getDrawable(R.styleable.CreateElementCardView_drawableStart)
        val drawableTop: Drawable? = typedArray.getDrawable(R.styleable.CreateElementCardView_drawableTop)

        drawableStart?.let {
            textView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        } ?: drawableTop?.let {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, it, null, null)
        }
    }

    private fun setText(typedArray: TypedArray) {
        setCreateElementText(typedArray.getString(R.styleable.CreateElementCardView_text))
    }
}
