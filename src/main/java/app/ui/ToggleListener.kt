/*
 * Passes checked-state changes to a callback while the listener is enabled and the button is
 * attached.
 */
package app.ui

import android.widget.CompoundButton
import androidx.core.view.ViewCompat

class ToggleListener(
    enabled: Boolean = true,
    private val callback: (Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener, Enableable {
    private var flags = enabled

    override fun isEnabled() = flags
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // Changes made while the view is detached, e.g. setChecked during setup before attachment,
        // do not reach the callback.
        if (isEnabled() && ViewCompat.isAttachedToWindow(button)) {
            callback(checked)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        flags = enabled
    }
}
