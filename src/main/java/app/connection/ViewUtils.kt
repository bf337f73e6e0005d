/*
 * View helpers: setInteractive turns clickable and focusable on or off together. getThemeColor
 * resolves a theme attribute to a color resource through themeColorRes, then to a color int
 * through ContextCompat.
 */
package app.connection

import android.content.Context
import android.view.View
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import app.extensions.themeColorRes

fun View.setInteractive(isEnabled: Boolean) {
    setClickableAndFocusable(isEnabled)
}

fun Context.getThemeColor(@AttrRes attribute: Int) = resolveThemeColor(attribute)

private fun View.setClickableAndFocusable(isEnabled: Boolean) {
    isEnabled.also {
        isClickable = it
        isFocusable = it
    }
}

private fun Context.resolveThemeColor(attributeRes: Int): Int {
    return themeColorRes(this, attributeRes).let { ContextCompat.getColor(this, it) }
}
