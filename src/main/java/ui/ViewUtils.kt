/*
 * Disables the view for 500 ms; the delayed callback then re-enables it unconditionally.
 */
package ui

import android.view.View

object ViewUtils {
    /** Ignores further taps on the view for a moment, so one tap acts once. */
    fun debounce(view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, 500)
    }
}
