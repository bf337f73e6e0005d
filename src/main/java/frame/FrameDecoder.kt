/*
 * Declares reading one complete frame as a Result, plus a setSequence setter.
 */
package frame

import model.Frame
import net.grandcentrix.either.Result

interface FrameDecoder {
	fun setSequence(sequence: Int)
	suspend fun waitForNotificationData(): Result<Throwable, Frame>
}
