/*
 * Waits for the next notification frame from the decoder and checks it with validateAck against
 * the write sequence store. A decoder error is passed through unchanged.
 */
package provisioning.ble

import errorhandling.FrameDecoder
import net.grandcentrix.either.Either as Result
import frame.WriteSequenceStore
import app.callbacks.UseCase

class WaitForAckUseCase(
    private val decoder: FrameDecoder,
    private val writeSequenceStore: WriteSequenceStore,
) : UseCase<Result<Throwable, Unit>, WaitForAckUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> =
        decoder.waitForNotificationDataOrError().let { result ->
            when (result) {
                is Result.Failure -> Result.Failure(result.error)
                is Result.Success -> validateAck(result.value, writeSequenceStore)
            }
        }

    class Params()
}
