/*
 * Both overloads have bodies, so an implementer overrides only showError(Int?); without that
 * override nothing is shown.
 */
package errors

import androidx.annotation.StringRes

/** A view that can tell the user that loading failed. */
interface ErrorView {
    fun showError() = showError(null)

    /** Shows the message, or the generic error for null. */
    fun showError(@StringRes stringRes: Int?) {}
}
