/*
 * Asks the device for its base URL and returns it as a String. It sends a type 15 request through
 * sendData, then waits on the decoder for the reply. A failed send returns immediately without
 * reading the decoder, and a decode error or wrong reply type is passed through as the Failure.
 */
package provisioning.ble

import app.callbacks.UseCase
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import net.grandcentrix.either.Failure
import errorhandling.FrameDecoder
import model.Frame
import net.grandcentrix.either.flatMap

class GetBaseUrlUseCase(
    private val sendData: UseCase<Result<Throwable, Unit>, SendDataUseCase.Params>,
    private val decoder: FrameDecoder
) : UseCase<Result<Throwable, String>, GetBaseUrlUseCase.Params> {

    /**
     * Only a type 16 reply is accepted. All of its data bytes are decoded as UTF-8 text into the
     * URL, with no length prefix or terminator.
     */
    private fun parseBaseUrlFrame(frame: Frame): Result<Exception, String> {
        return when {
            //expected frametype
            frame.type != 16 -> Failure(IllegalStateException("Expected FrameType 16 but received ${frame.type}"))
            else -> Success(String(frame.data.toByteArray()))
        }
    }

    override suspend fun execute(params: Params): Result<Throwable, String> {
        sendData.execute(SendDataUseCase.Params(15))
            .let {
                when (it) {
                    is Failure -> return Failure(it.error)
                    else -> Unit
                }
            }
        return decoder.waitForNotificationDataOrError()
            .flatMap {
                parseBaseUrlFrame(it)
            }
    }

    class Params
}
