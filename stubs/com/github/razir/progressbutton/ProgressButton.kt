// Stand-in for the progressbutton library (com.github.razir.progressbutton), which no registry
// here serves: a button shows a spinning progress in place of its label, and gets a label back.
// Written from this project's callers.
package com.github.razir.progressbutton

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/** How the progress shows: its colour, the label's when null. */
class ProgressParams {
    var progressColor: Int? = null
}

/** Replaces the label with a spinning progress indicator. */
fun TextView.showProgress(params: ProgressParams.() -> Unit) {
    val config = ProgressParams().apply(params)
    val size = lineHeight
    val progress = CircularProgressDrawable(context).apply {
        setColorSchemeColors(config.progressColor ?: currentTextColor)
        strokeWidth = size / 8f
        centerRadius = size / 3f
        setBounds(0, 0, size, size)
        start()
    }
    // The label is always emptied here, whereas the library can show a text beside the progress.
    text = ""
    setCompoundDrawables(progress, null, null, null)
}

/** Stops the progress and shows the label again. */
fun TextView.hideProgress(@StringRes newTextRes: Int) {
    (compoundDrawables[0] as? CircularProgressDrawable)?.stop()
    setCompoundDrawables(null, null, null, null)
    setText(newTextRes)
}
