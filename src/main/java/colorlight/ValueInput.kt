/*
 * Reports the value only for the Done action. Other actions are ignored, and so is unparsable text
 * such as an empty field, 1.5 or a number beyond Int.
 */
package colorlight

import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputLayout

/** Reports the field's whole number when the user confirms it on the keyboard. */
fun TextInputLayout.setIntValueListener(onValue: (Int) -> Unit) {
    editText?.setOnEditorActionListener { view, actionId, _ ->
        val value = view.text.toString().toIntOrNull()
        if (actionId == EditorInfo.IME_ACTION_DONE && value != null) onValue(value)
        // Returning false leaves the action unconsumed, so the keyboard's usual Done handling
        // still runs.
        false
    }
}
