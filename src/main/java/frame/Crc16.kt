/*
 * Computes an MSB-first CRC-16 (polynomial 0x1021, initial value 0xFFFF) over the bytes and
 * returns the encoded bytes.
 */
package frame

import bytes.ShortEncoder

internal fun List<Byte>.crc16(): List<Byte> {
	var crc = 0xFFFF

	forEach {
		for (i in 0..7) {
			val bit = it.toInt().shr(7 - i) and 1 == 1
			val c15 = crc.shr(15) and 1 == 1

			crc = crc shl 1
			if (c15 xor bit) crc = crc xor 0x1021
		}
	}
	return ShortEncoder.encode(crc)
}
