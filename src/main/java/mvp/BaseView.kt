/*
 * Declares what every screen's view offers; empty defaults let a view override only what it shows.
 */
package mvp

import androidx.annotation.StringRes
import net.grandcentrix.thirtyinch.TiView

/** The base of the screens' view contracts. */
interface BaseView : TiView {
    /** Shows the message; null shows the generic error. */
    fun showMessage(@StringRes stringRes: Int?) {}

    fun showComingSoon() {}
}
