/*
 * Frame source whose sequence number callers can set and whose wait suspends until a frame or an
 * error arrives.
 */
package errorhandling

import model.Frame
import net.grandcentrix.either.Result

interface FrameDecoder {

    fun setSequenceNumber(sequenceNumber: Int)

    suspend fun waitForNotificationDataOrError(): Result<Throwable, Frame>
}
