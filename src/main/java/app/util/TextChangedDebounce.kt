/*
 * Each text change cancels the pending action and posts a new one. Typing at 0, 100 and 200 ms
 * with the 300 ms default runs the action once, at 500 ms, on the main thread.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/** Calls [action] with the text once it has not changed for [delayMillis]. */
fun TextView.afterTextChangedDebounce(delayMillis: Long = 300, action: (Editable?) -> Unit) {
    // This handler belongs to this call alone, so clearing it touches no other pending work.
    val handler = Handler(Looper.getMainLooper())
    doAfterTextChanged { text ->
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ action(text) }, delayMillis)
    }
}
