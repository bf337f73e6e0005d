/*
 * Sends a frame through the injected send use case and waits for the gateway's acknowledgement
 * through a second use case, but only after the send succeeds. A send failure is returned
 * unchanged, and the ack wait is never started. After a successful send, the ack result decides
 * the outcome and is logged when it succeeds.
 */
package provisioning.ble

import net.grandcentrix.either.onSuccess
import net.grandcentrix.either.onFailure
import net.grandcentrix.either.map

import app.gateway2.LogConfig
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Either as Result
import net.grandcentrix.either.Success
import app.callbacks.UseCase

class SendDataAndWaitForAckUseCase(

    private val sendData: UseCase<Result<Throwable, Unit>, SendDataUseCase.Params>,
    private val waitForAck: UseCase<Result<Throwable, Unit>, WaitForAckUseCase.Params>
) : UseCase<Result<Throwable, Unit>, SendDataAndWaitForAckUseCase.Params> {

    data class Params(
        val frameType: Int,
        val data: List<Byte>,
    )

    override suspend fun execute(params: Params): Result<Throwable, Unit> {

        sendData
            .execute(SendDataUseCase.Params(params.frameType, params.data))
            .onSuccess {
                // The return leaves execute directly with the ack result, so an ack failure
                // reaches the caller unchanged.
                return waitForAck
                    .execute(WaitForAckUseCase.Params())
                    .map {
                        LogConfig.debug(
                            SendDataAndWaitForAckUseCaseTag.tag,
                            "Received from gateway ack for sent generic data"
                        )
                    }
            }
            .onFailure {
                return Failure(it)
            }

        // Not reachable
        return Success(Unit)
    }

}
