/*
 * Rounds a float up to an Int: 2.1 gives 3, and -10.5 gives -10.
 */
package app.text.spans

import kotlin.math.ceil

public inline fun Float.ceilToInt(): Int = ceil(this).toInt()
