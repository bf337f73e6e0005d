/*
 * Packs x into the high 32 bits and y, masked, into the low 32.
 */
package unit

internal fun createVelocity(x: Float, y: Float): Velocity = Velocity(
    (java.lang.Float.floatToIntBits(x).toLong() shl 32) or
            (java.lang.Float.floatToIntBits(y).toLong() and 0xFFFFFFFFL)
)
