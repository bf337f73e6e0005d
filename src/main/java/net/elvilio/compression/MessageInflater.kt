/*
 * Decompresses each message in place with a raw inflater that is kept across messages unless
 * noContextTakeover resets it. The compressed bytes are moved into sourceBuffer, four bytes are
 * appended, and inflation writes into the caller's buffer, which is now empty.
 */
package net.elvilio.compression

import java.io.Closeable
import java.util.zip.Inflater

import okio.Buffer
import okio.InflaterSource

/**
 * Decompresses the entire message using the DEFLATE algorithm.
 * The compressed data of the incoming [Buffer] is moved to [sourceBuffer] and inflated back into the same [Buffer].
 *
 * @param noContextTakeover If `true`, the inflater is reset before each message.
 */
class MessageInflater(private val noContextTakeover: Boolean) : Closeable {
    private val sourceBuffer = Buffer()
    private val inflater = Inflater(true)
    private val inflaterSource = InflaterSource(
        sourceBuffer,
        inflater
    )

    override fun close() {
        inflaterSource.close()
    }

    /**
     * Decompresses the [buffer] using the DEFLATE algorithm.
     *
     * @param buffer The [Buffer] of a message that must be decompressed.
     */
    fun decompress(buffer: Buffer) {
        require(sourceBuffer.size == 0L)

        if (noContextTakeover) {
            inflater.reset()
        }

        sourceBuffer.writeAll(buffer)
        sourceBuffer.writeInt(0xFFFF)

        // The loop runs until the inflater has consumed every byte queued here, counted from its
        // running total; for example, 100 bytes read before and 14 queued give a target of 114.
        val maxBytesToRead = inflater.bytesRead + sourceBuffer.size
        do {
            inflaterSource.read(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < maxBytesToRead)
    }
}
