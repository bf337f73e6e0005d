/*
 * Compresses each message in place as raw DEFLATE, keeping one deflater across messages so later
 * messages can refer to earlier data unless noContextTakeover resets it. Output gathers in
 * sinkBuffer, loses a trailing empty block or else gains a zero byte, and is then moved back into
 * the caller's buffer.
 */
package net.elvilio.compression

import java.io.Closeable
import java.util.zip.Deflater

import okio.Buffer
import okio.ByteString
import okio.DeflaterSink

/**
 * Compresses the entire message using the DEFLATE algorithm.
 *
 * @param noContextTakeover If `true`, the deflater is reset before each message.
 */
class MessageDeflater(private val noContextTakeover: Boolean) : Closeable {
    private val sinkBuffer = Buffer()
    /**
     * Passing true makes the deflater emit raw DEFLATE data with no zlib header or checksum.
     */
    private val deflater = Deflater(
        Deflater.DEFAULT_COMPRESSION,
        true
    )
    private val deflaterSink = DeflaterSink(
        sinkBuffer,
        deflater
    )

    /**
     * @return `true` if there are at least `suffix.size` bytes in this buffer and the last
     *     `suffix.size` bytes of this buffer are equal to `suffix`; otherwise false.
     */
    private inline fun Buffer.endsWith(suffix: ByteString): Boolean =
        rangeEquals(size - suffix.size, suffix)

    override fun close() {
        deflaterSink.close()
    }

    /**
     * Compresses the [buffer] using the DEFLATE algorithm.
     *
     * @param buffer The [Buffer] of a message that must be compressed.
     */
    fun compress(buffer: Buffer) {
        // sinkBuffer must be empty here, because each call moves all of its bytes out at the end.
        require(sinkBuffer.size == 0L)
        if (noContextTakeover) {
            deflater.reset()
        }

        deflaterSink.write(buffer, buffer.size)
        deflaterSink.flush()

        if (sinkBuffer.endsWith(DeflateBlocks.emptyDeflateBlock())) {
            // Drop the 4 trailing bytes of the empty block
            val finalSize = sinkBuffer.size - 4
            sinkBuffer.readAndWriteUnsafe().use {
                it.resizeBuffer(finalSize)
            }
        } else {
            sinkBuffer.writeByte(0)
        }

        buffer.write(sinkBuffer, sinkBuffer.size)
    }
}
