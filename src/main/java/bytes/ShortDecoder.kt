/*
 * Masking stops sign extension, so bytes 0x12 and 0xFE give 0x12FE, which is 4862, and never a
 * negative value.
 */
package bytes

/**
 * Decodes two bytes, most significant first, into an unsigned 16 bit value.
 */
object ShortDecoder {
    fun decode(bytes: Pair<Byte, Byte>): Int =
        (bytes.first.toInt() and 0xFF shl 8) or (bytes.second.toInt() and 0xFF)
}
