/*
 * Shows Snackbars from a Fragment or Activity by resolving an optional message id and passing a
 * view to the View helpers.
 */
package app.ui

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Fragment.showSnackbar() {
    view?.showSnackbar()
}

fun Activity.showActivitySnackbar(@StringRes message: Int?) {
    val messageText = message?.let { getString(it) }
    // The first child of the content frame is the activity's own root layout, used as the Snackbar
    // anchor.
    findViewById<ViewGroup>(android.R.id.content)
        .getChildAt(0)
        .showSnackbarWithFallback(messageText)
}

fun Fragment.showFragmentSnackbar(@StringRes message: Int?) {
    val messageText = message?.let { getString(it) }
    view?.showSnackbarWithFallback(messageText)
}
