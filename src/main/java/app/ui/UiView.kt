/*
 * clearOverlay needs no code of its own: it passes null to showError, so implementers must accept
 * null there.
 */
package app.ui

import androidx.annotation.StringRes

/** A view that shows messages: an error when a request fails, and information. */
interface UiView {
    fun showError(@StringRes error: Int?)

    fun showInfoMessage()

    /** Clears what a failed request left on screen by showing the error. */
    fun clearOverlay() = showError(null)
}
