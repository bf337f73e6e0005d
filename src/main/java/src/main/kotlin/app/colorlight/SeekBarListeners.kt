/*
 * Adapts a SeekBar listener into two lambdas, one for value changes and one for touch release.
 */
package app.colorlight

import android.widget.SeekBar

internal fun seekBarListener(
    onValueChanged: (Int) -> Unit,
    onTrackingStopped: () -> Unit
): SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {

    // Only user-driven changes are forwarded, so setting progress from code does not call
    // onValueChanged.
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            onValueChanged(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // no-op
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        onTrackingStopped()
    }
}
