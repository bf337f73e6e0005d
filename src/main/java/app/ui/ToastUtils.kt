/*
 * Shows a short Toast whose text is hardcoded rather than read from resources.
 */
package app.ui

import android.content.Context
import android.widget.Toast

fun Context.showComingSoonToast() {
    Toast.makeText(
        this,
        "Diese Funktion steht noch nicht bereit",
        Toast.LENGTH_SHORT
    ).show()
}
