/*
 * Asks the device over the frame link whether its cable is plugged in and returns the answer as a
 * Boolean. It sends a type 13 request carrying a single zero byte through sendData, then waits on
 * the decoder for the reply and parses it. A send failure returns at once, so the decoder is only
 * read after the request went out.
 */
package provisioning.ble

import app.callbacks.UseCase
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import net.grandcentrix.either.Failure
import errorhandling.FrameDecoder
import model.Frame
import net.grandcentrix.either.flatMap

class CheckEthernetCablePluggedInUseCase(
    private val sendData: UseCase<Result<Throwable, Unit>, SendDataUseCase.Params>,
    private val decoder: FrameDecoder
) : UseCase<Result<Throwable, Boolean>, CheckEthernetCablePluggedInUseCase.Params> {

    /**
     * Only a type 14 reply is accepted. The first data byte decides the result: any nonzero value
     * gives true and 0 gives false. The frame needs at least one data byte.
     */
    private fun parsePluggedInFrame(frame: Frame): Result<Exception, Boolean> {
        return when {
            //expected frametype
            frame.type != 14 -> Failure(IllegalStateException("Expected FrameType 14 but received ${frame.type}"))
            else -> Success(frame.data[0].toInt() != 0)
        }
    }

    override suspend fun execute(params: Params): Result<Throwable, Boolean> {
        sendData.execute(SendDataUseCase.Params(frameType = 13, data = listOf(0x0.toByte())))
            .let {
                when (it) {
                    is Failure -> return Failure(it.error)
                    else -> Unit
                }
            }

        return decoder.waitForNotificationDataOrError()
            .flatMap {
                parsePluggedInFrame(it)
            }
    }

    class Params
}
