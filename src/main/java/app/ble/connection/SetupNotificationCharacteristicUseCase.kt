/*
 * Enables notifications on the notification characteristic held in BleState and suspends until the
 * gateway connection's callback reports the outcome. A connected gateway and a discovered
 * characteristic must both exist first. If either is missing, an IllegalStateException is thrown
 * rather than returned as a Failure. An error in the callback's result becomes Failure(e); no
 * error becomes Success(Unit).
 */
package app.ble.connection

import net.grandcentrix.either.Success
import net.grandcentrix.either.Failure

import app.callbacks.UseCase
import net.grandcentrix.either.Result
import app.gateway2.LogConfig

import ble.BleState
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SetupNotificationCharacteristicUseCase(
    private val bleState: BleState,
) : UseCase<Result<Throwable, Unit>, SetupNotificationCharacteristicUseCase.SetupParams> {
    class SetupParams

    override suspend fun execute(params: SetupParams) =
        suspendCancellableCoroutine<Result<Throwable, Unit>> { cont ->
            val (connection, characteristic) = getConnectionAndCharacteristic()

            connection.setCharacteristicNotification(characteristic, true) {
                val e = it.exceptionOrNull()
                if (e == null) {
                    LogConfig.debug(getSetupNotificationTag(), "Setup notification characteristic success")
                    cont.resume(Success(Unit))
                } else {
                    LogConfig.error(getSetupNotificationTag(), "Setup notification characteristic failure: ${e.message}")
                    cont.resume(Failure(e))
                }
            }
        }

    /**
     * The gateway is checked before the characteristic, so its error wins when both are missing.
     */
    private fun getConnectionAndCharacteristic() =
        (bleState.getGateway() ?: throw IllegalStateException(
            "Calling SetupNotificationCharacteristicUseCase before connecting to a gateway"
        )) to (bleState.getNotificationCharacteristic() ?: throw IllegalStateException(
            "Calling SetupNotificationCharacteristicUseCase before discovering notification characteristic"
        ))
}
