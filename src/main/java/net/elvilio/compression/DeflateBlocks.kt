/*
 * Keeps the empty stored block as one `ByteString`, decoded once and returned on every call.
 */
package net.elvilio.compression

import okio.ByteString
import okio.ByteString.Companion.decodeHex

internal object DeflateBlocks {
    /** The empty stored block a sync flush ends with: BFINAL 0, type 00, LEN 0, NLEN 0xFFFF. */
    private val EMPTY_DEFLATE_BLOCK = "000000ffff".decodeHex()

    fun emptyDeflateBlock(): ByteString = EMPTY_DEFLATE_BLOCK
}
