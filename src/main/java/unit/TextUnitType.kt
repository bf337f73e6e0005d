/*
 * Holds each unit type's bits already shifted to bit 32, ready to OR into a TextUnit's packed
 * Long, with em at index 2.
 */
package unit

@JvmInline
value class TextUnitType internal constructor(@PublishedApi internal val packedValue: Long) {
    companion object {
        val unspecified = TextUnitType(0L)
        val sp = TextUnitType(1L shl 32)
        val em = TextUnitType(2L shl 32)
    }

    override fun toString(): String {
        return when (this) {
            unspecified -> "Unspecified"
            sp -> "Sp"
            em -> "Em"
            else -> "Invalid"
        }
    }
}
