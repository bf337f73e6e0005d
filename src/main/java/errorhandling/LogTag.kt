/*
 * Supplies the decoder's fully qualified class name as the shared log tag.
 */
package errorhandling

internal object LogTag {
    val TAG = DefaultErrorHandlingFrameDecoder::class.java.name
}
