package frame

/**
 * Sequence number expected for the next notification fragment received by
 * [DefaultFrameDecoder].
 */
internal data class ReadSequenceStore(
	internal var sequence: Int = 0x00,
)
