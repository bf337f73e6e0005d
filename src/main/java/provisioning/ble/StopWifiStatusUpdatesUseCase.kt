/*
 * Writes one frame of type 0x0A whose single payload byte is the stop code. It returns the
 * encoder's write result directly, without waiting for an acknowledgement.
 */
package provisioning.ble

import net.grandcentrix.either.Either as Result
import frame.FrameEncoder
import model.Frame
import app.callbacks.UseCase

internal class StopWifiStatusUpdatesUseCase(
    private val encoder: FrameEncoder
) : UseCase<Result<Throwable, Unit>, StopWifiStatusUpdatesUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> {
        return encoder.write(buildStopFrame(params.stopCode))
    }

    /**
     * toByte keeps only the low eight bits of the code, so 256 would be sent as 0.
     */
    private fun buildStopFrame(stopCode: Int): Frame {
        return Frame(
            type = 0x0A,
            data = listOf(stopCode.toByte())
        )
    }

    data class Params(val stopCode: Int)
}
