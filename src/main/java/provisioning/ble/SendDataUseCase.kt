/*
 * Wraps the frame type and bytes into a Frame, writes it through the encoder and turns the result
 * into a Unit result. A failure keeps the encoder's failure value, and a success is logged with
 * its value dropped. When no data is given, Params sends an empty payload.
 */
package provisioning.ble

import app.gateway2.LogConfig
import model.Frame
import frame.FrameEncoder
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Either as Result
import net.grandcentrix.either.Success
import app.callbacks.UseCase

class SendDataUseCase(
    private val encoder: FrameEncoder,
) : UseCase<Result<Throwable, Unit>, SendDataUseCase.Params> {

    data class Params(
        val frameType: Int,
        val data: List<Byte> = listOf(),
    )

    override suspend fun execute(params: Params): Result<Throwable, Unit> =
        when (val result = encoder.write(Frame(params.frameType, params.data))) {
            is Failure -> {
                Failure(result.value)
            }
            is Success -> {
                LogConfig.debug(SendDataUseCaseTag.tag, "Send generic data to gateway success")
                Success(Unit)
            }
        }
}
