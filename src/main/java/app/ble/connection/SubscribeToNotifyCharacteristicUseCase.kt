package app.ble.connection

import app.callbacks.ObservableUseCase
import ble.BleState
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success

/** Passes each value the gateway notifies on the notify characteristic into the session's notification channel. */
class SubscribeToNotifyCharacteristicUseCase(
    private val bleState: BleState,
) : ObservableUseCase<Result<Throwable, Unit>, SubscribeToNotifyCharacteristicUseCase.Params> {
    class Params

    override fun execute(params: Params): Result<Throwable, Unit> {
        val connection = bleState.getGateway()
            ?: return Failure(IllegalStateException("Calling SubscribeToNotifyCharacteristicUseCase before connecting to a gateway"))
        val characteristic = bleState.getNotificationCharacteristic()
            ?: return Failure(IllegalStateException("Calling SubscribeToNotifyCharacteristicUseCase before discovering notification characteristic"))
        val channel = bleState.openNotificationChannel()
        connection.onCharacteristicChanged(characteristic) { changed ->
            val buffer = changed.data?.buffer?.duplicate()
            channel.trySend(buffer?.let { ByteArray(it.remaining()).also(it::get).toList() }.orEmpty())
        }
        return Success(Unit)
    }
}
