/*
 * Gives onStartTrackingTouch an empty default so implementers write only the other callbacks.
 */
package app.ui

import android.widget.SeekBar

interface SeekBarChangeCallbacks : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekbar: SeekBar) = Unit
}
