/*
 * Masking with 0xFF keeps a negative byte to two digits, so -1 prints as 0xFF.
 */
package bytes

object ByteUtils {
    /** A byte as two hex digits, as the frame logs show it. */
    fun format(byte: Byte): String = "0x%02X".format(byte.toInt() and 0xFF)
}
