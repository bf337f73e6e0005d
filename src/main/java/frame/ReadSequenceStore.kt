package frame

/**
 * Sequence number expected for the next notification fragment received by
 * [DefaultFrameDecoder].
 */
data class ReadSequenceStore(
	var sequence: Int = 0x00,
)
