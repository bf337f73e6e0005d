/*
 * Connects the device to wifi by sending a type 8 frame and then waiting until a status frame
 * reports a final state. Before the write, the decoder's sequence number is set to 0xFF, and it is
 * set back to 0x09 once the loop ends. Every status frame passes WifiStatusChecks.sanityCheck.
 * Status frames are read until the first data byte leaves the connecting range. A final byte of 8
 * counts as success; any other final byte becomes a WifiConnectionErrorException.
 */
package provisioning.ble

import app.callbacks.UseCase
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import net.grandcentrix.either.Failure
import errorhandling.FrameDecoder
import model.Frame
import net.grandcentrix.either.flatMap
import net.grandcentrix.either.mapError

import frame.FrameEncoder
import net.grandcentrix.blewifiprov.provisioning.domain.WifiConnectionErrorException
import app.gateway2.LogConfig
import provisioning.ble.WifiStatusChecks.isConnectingInProgress
import provisioning.ble.WifiStatusChecks.sanityCheck

class ConnectToWifiUseCase(
    private val encoder: FrameEncoder,
    private val decoder: FrameDecoder
) : UseCase<Result<Throwable, Unit>, ConnectToWifiUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> {
        // first filter for all frames until not in connecting state anymore
        decoder.setSequenceNumber(0xFF)

        // send wifi connect order
        encoder.write(Frame(8, emptyList())).let {
            when (it) {
                is Failure -> return Failure(it.error)
                else -> Unit
            }
        }

        // then filter for wifi status change
        var decodedFrame = decoder.waitForNotificationDataOrError()

        // check if still connecting
        while (true) {

            // A decode error or a failed sanity check is logged under the shared tag and ends the
            // call with that error.
            val frame = decodedFrame.flatMap { decoded ->
                sanityCheck(decoded).flatMap {
                    Success(decoded)
                }
            }.mapError { throwable ->
                LogConfig.error(WifiStatusChecks.tag, throwable.message ?: "Unknown error")
                throwable

            }.let {
                when (it) {
                    is Success -> it
                    is Failure -> return Failure(it.error)
                }
            }

            // A first byte of 8 or 10 ends the wait, and any other value reads the next
            // notification. For example, status bytes 3 and then 10 read two frames and leave the
            // loop on the 10.
            if (frame.value.data.isConnectingInProgress()) {
                decodedFrame = decoder.waitForNotificationDataOrError()
            } else break
        }
        // stop filtering
        decoder.setSequenceNumber(0x09)

        // decodedFrame still holds the last frame from the loop, so its first byte here is 8 or
        // 10. Only 8 succeeds, and 10 becomes the four-way-handshake failure.
        val wifiStatusFrame = decodedFrame.flatMap {
            if (it.data.first().toInt() == 8) {
                LogConfig.debug(WifiStatusChecks.tag, "Connect gateway to wifi success")
                Success(it)
            } else {
                val errorMessage = "Wifi connection error: four way handshake failed"
                LogConfig.error(WifiStatusChecks.tag, errorMessage)
                Failure(WifiConnectionErrorException("Four way handshake failed"))
            }
        }

        wifiStatusFrame.let {
            when (it) {
                is Success -> Unit
                is Failure -> return Failure(it.error)
            }
        }

        return Success(Unit)
    }

    class Params
}
