package app.ble.connection

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SetupNotificationCharacteristicUseCase(
    private val bleState: BleState,
) : UseCase<SetupNotificationCharacteristicUseCase.SetupParams, Result<Throwable, Unit>> {
    class SetupParams

    /**
     * Resumes with Failure instead of throwing when enabling fails; a missing connection or
     * characteristic throws IllegalStateException straight from the call.
     */
    override suspend fun setupNotificationCharacteristic(params: SetupParams) =
        suspendCancellableCoroutine<Result<Throwable, Unit>> { cont ->
            val (connection, characteristic) = getConnectionAndCharacteristic()

            // The coroutine suspends until this callback fires; nothing here resumes it on
            // timeout.
            connection.setCharacteristicNotification(characteristic, true) {
                val e = it.exceptionOrNull()
                if (e == null) {
                    LogConfig.handler.debug(getSetupNotificationTag(), "Setup notification characteristic success")
                    cont.resume(Result.Success(Unit))
                } else {
                    LogConfig.handler.error(getSetupNotificationTag(), "Setup notification characteristic failure: ${e.message}")
                    cont.resume(Result.Failure(e))
                }
            }
        }

    /**
     * Needs a gateway connection and a discovered notification characteristic; the connection is
     * checked first.
     */
    private fun getConnectionAndCharacteristic() =
        (bleState.getGatewayConnection() ?: throw IllegalStateException(
            "Calling SetupNotificationCharacteristicUseCase before connecting to a gateway"
        )) to (bleState.getNotificationCharacteristic() ?: throw IllegalStateException(
            "Calling SetupNotificationCharacteristicUseCase before discovering notification characteristic"
        ))
}
