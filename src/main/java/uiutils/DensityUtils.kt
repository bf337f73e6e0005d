/*
 * Multiplies by the display density and rounds: 3 dp at density 2.625 gives 7.875, so 8 px.
 */
package uiutils

import android.content.Context
import kotlin.math.roundToInt

/** Converts sizes given in dp to pixels of the device. */
object DensityUtils {
    fun dp(value: Int, context: Context): Int = (value * context.resources.displayMetrics.density).roundToInt()
}
