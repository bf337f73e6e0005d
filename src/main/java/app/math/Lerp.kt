package app.math

import kotlin.math.roundToInt

/**
 * Linearly interpolate from `start` to `stop` using a
 * `fraction`.
 */
fun lerpInt(
    start: Int,
    stop: Int,
    fraction: Float
): Int = start + ((stop - start) * fraction.toDouble()).roundToInt()

/**
 * Linearly interpolate from `start` to `stop` using a
 * `fraction`.
 */
fun lerpFloat(start: Float, stop: Float, fraction: Float): Float = (1 - fraction) * start + fraction * stop
