/*
 * Small helpers for fragments and text fields.
 */
package extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Hides the soft keyboard from the fragment's view. */
fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view, for example before onCreateView or after
    // onDestroyView.
    val view = view ?: return
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/** Shows the text unless it is shown already, so the cursor of a field being typed in stays. */
fun TextView.updateText(text: String?) {
    // Comparing strings first skips setText when nothing changed, since setText would move the
    // cursor and fire text watchers, which could loop back here.
    if (this.text?.toString() != text) setText(text)
}

/** Reports the text once it has stayed unchanged for [delayMillis]. */
fun EditText.addDelayedTextListener(delayMillis: Long, onChanged: (CharSequence) -> Unit) {
    // One handler per field on the main looper, so onChanged always runs on the main thread.
    val handler = Handler(Looper.getMainLooper())
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Each change cancels the pending report. Typing "abc" with a delay of 300 ms and 100
            // ms between keys reports only "abc", 300 ms after the last key.
            handler.removeCallbacksAndMessages(null)
            // Copied now, because the Editable keeps changing until the delayed report runs.
            val text = s?.toString().orEmpty()
            handler.postDelayed({ onChanged(text) }, delayMillis)
        }
    })
}
