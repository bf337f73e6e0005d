/*
 * Stores a text size in one Long, with the unit type in bits 32 to 39 and the value's float bits
 * in the low 32 bits.
 */
package unit

@JvmInline
value class TextUnit internal constructor(@PublishedApi internal val packedValue: Long) {
    internal val typeMask: Long get() = packedValue and (0xFFL shl 32)

    /**
     * Shifting the type bits down yields index 0, 1 or 2 into unitTypes.
     */
    val unitType: TextUnitType get() = unitTypes[(typeMask ushr 32).toInt()]

    val value: Float get() = java.lang.Float.intBitsToFloat((packedValue and 0xFFFFFFFFL).toInt())

    companion object {
        // Indexed by the unit type bits of the packed value
        private val unitTypes = arrayOf<TextUnitType>(
            TextUnitType.unspecified,
            TextUnitType.sp,
            TextUnitType.em
        )

        // Zero type bits mark Unspecified, and its value reads back as NaN.
        val Unspecified = packUnit(0L, Float.NaN)
    }

    override fun toString(): String = when (unitType) {
        TextUnitType.unspecified -> "Unspecified"
        TextUnitType.sp -> "$value.sp"
        TextUnitType.em -> "$value.em"
        else -> "Invalid"
    }
}
