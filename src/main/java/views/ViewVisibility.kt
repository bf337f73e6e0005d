/*
 * Maps a boolean to VISIBLE or GONE through `isVisible`; `setVisible` makes the same call.
 */
package views

import android.view.View
import androidx.core.view.isVisible

/** Shows the view when [visible], hides it (gone) otherwise. */
fun View.bind(visible: Boolean) {
    isVisible = visible
}

fun View.setVisible(visible: Boolean) = bind(visible)
