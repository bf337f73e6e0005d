/*
 * Declares writing one frame, reporting success or failure as a Result.
 */
package frame

import model.Frame
import net.grandcentrix.either.Result

interface FrameEncoder {
	suspend fun write(frame: Frame): Result<Throwable, Unit>
}
