package util

import android.content.Context

/** These density-independent pixels in pixels on the context's screen. */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()
