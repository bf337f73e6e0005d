package app.comparison

/**
 * Returns the greatest of the specified values.
 */
fun maxOf(a: Float, vararg other: Float): Float {
    var max = a
    // kotlin.math.max propagates NaN, so any NaN argument yields NaN.
    for (e in other) max = kotlin.math.max(max, e)
    return max
}

/**
 * Returns the smallest of the specified values.
 */
fun minOf(a: Float, vararg other: Float): Float {
    var min = a
    for (e in other) min = kotlin.math.min(min, e)
    return min
}
