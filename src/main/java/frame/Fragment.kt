/*
 * Parses raw notification bytes. Byte 0 is the header, bytes 1–2 are the sequence number, and the
 * last two bytes are the checksum.
 */
package frame

import bytes.ShortDecoder

private val TAG = DefaultFrameDecoder::class.java.name

internal fun List<Byte>.checksumBytes(): List<Byte?> = let {
	listOf(it.getOrNull(it.size - 2), it.getOrNull(it.size - 1))
}

internal fun getTag(): String = TAG

internal fun List<Byte>.sequenceNumber(): Int? {
	val first = getOrNull(1)
	val second = getOrNull(2)
	return if (first != null && second != null)
		ShortDecoder.decode(first to second)
	else
		null
}

internal fun List<Byte>.fragment() = getOrNull(0)
	?.let {
		// The type is taken from bits 2–7 and the follows flag from bit 0; bit 1 is ignored.
		val type = it.toInt().and(0xfc).shr(2)
		val fragment = it.toInt().and(3)
		val fragmentsFollow = fragment.and(1) == 1
		val data = drop(3).dropLast(2)

		Fragment(
			type = type,
			fragmentsFollow = fragmentsFollow,
			data = data,
		)
	}
