/*
 * For example, 300 becomes the bytes 1 and 44, and any bits above the lowest 16 are dropped.
 */
package bytes

/**
 * Encodes the lowest 16 bits of a value as two bytes, most significant first.
 */
object ShortEncoder {
    fun encode(value: Int): List<Byte> = listOf((value shr 8).toByte(), value.toByte())
}
