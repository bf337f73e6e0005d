/*
 * Mutable holder shared across writes. sequence starts at zero, and setType only records the type
 * in buffer.
 */
package frame

/**
 * Sequence number of the next fragment written by [DefaultFrameEncoder], and in [buffer] the type
 * of the last frame written, which the gateway's ack must name.
 */
data class WriteSequenceStore(
	var sequence: Int = 0x00,
	var buffer: Int? = null,
) {
	fun setType(type: Int) {
		buffer = type
	}
}
