/*
 * Forwards seek bar events to lambdas while enabled. onChanging runs on every progress change, and
 * onChanged runs when tracking stops.
 */
package app.ui

import android.widget.SeekBar

class SeekBarListener(
    enabled: Boolean = true,
    private val onChanged: (SeekBar) -> Unit,
    private val onChanging: ((SeekBar) -> Unit)? = null
) : SeekBarChangeCallbacks, Enableable {
    private var enabled = enabled

    override fun isEnabled() = enabled
    /**
     * fromUser is ignored, so programmatic changes fire too; disable the listener first to set
     * progress silently.
     */
    override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
        if (isEnabled()) onChanging?.invoke(seekbar)
    }

    override fun onStopTrackingTouch(seekbar: SeekBar) {
        if (isEnabled()) onChanged(seekbar)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
