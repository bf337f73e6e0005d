/*
 * Holds a 2D velocity as one Long, with x's float bits in the high 32 bits and y's in the low 32
 * bits, unpacked on each read.
 */
package unit

@JvmInline
value class Velocity internal constructor(@PublishedApi internal val packedValue: Long) {
    /**
     * toInt keeps the low 32 bits after the shift, so sign extension does not affect x.
     */
    val x: Float get() = java.lang.Float.intBitsToFloat((packedValue shr 32).toInt())
    val y: Float get() = java.lang.Float.intBitsToFloat((packedValue and 0xFFFFFFFFL).toInt())

    companion object {
        val Zero: Velocity = createVelocity(0.0f, 0.0f)
    }

    operator fun plus(other: Velocity): Velocity = Velocity(
        createVelocity(x + other.x, y + other.y).packedValue
    )

    operator fun minus(other: Velocity): Velocity = Velocity(
        createVelocity(x - other.x, y - other.y).packedValue
    )

    override fun toString(): String = "($x, $y) px/sec"

    fun copy(
        x: Float = this.x,
        y: Float = this.y
    ) = Velocity(createVelocity(x, y).packedValue)
}
