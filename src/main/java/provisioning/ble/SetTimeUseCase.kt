/*
 * Sets the connector's clock by sending the time as a frame of type 20 and waiting for the
 * acknowledgement through the injected send-and-ack use case. An error frame carrying code 0x10
 * becomes a SetTimeException, and every other failure passes through unchanged.
 */
package provisioning.ble

import net.grandcentrix.either.onSuccess
import net.grandcentrix.either.onFailure

import app.gateway2.LogConfig
import net.grandcentrix.blewifiprov.error.domain.model.ErrorFrameReceivedException
import net.grandcentrix.blewifiprov.provisioning.domain.SetTimeException
import java.nio.ByteBuffer
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Either as Result
import net.grandcentrix.either.Success
import app.callbacks.UseCase

class SetTimeUseCase(

    private val sendDataAndWaitForAck: UseCase<Result<Throwable, Unit>, SendDataAndWaitForAckUseCase.Params>
) : UseCase<Result<Throwable, Unit>, SetTimeUseCase.Params> {

    data class Params(
        val time: Long
    )

    override suspend fun execute(params: Params): Result<Throwable, Unit> {

        val frameType = 20
        /**
         * ByteBuffer writes the Long as 8 bytes in its default big-endian order, so time 1 becomes
         * seven 0x00 bytes followed by 0x01.
         */
        val data = ByteBuffer.allocate(8).putLong(params.time).array().toList()

        sendDataAndWaitForAck.execute(SendDataAndWaitForAckUseCase.Params(frameType, data))
            .onSuccess {
                LogConfig.debug(SetTimeUseCaseTag.tag, "Set time success")
                return Success(Unit)
            }
            .onFailure { failure ->

                return if (failure is ErrorFrameReceivedException && failure.errorCode == 0x10.toByte()) {
                    LogConfig.error(SetTimeUseCaseTag.tag, "Error setting connector time")
                    Failure(SetTimeException())
                } else
                    Failure(failure)
            }

        // Not reachable
        return Success(Unit)
    }
}
