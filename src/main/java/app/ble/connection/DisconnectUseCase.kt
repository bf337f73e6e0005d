/*
 * Disconnects through the shared BleState; execute returns Success(Unit) whenever disconnect()
 * returns, because its return value is discarded.
 */
package app.ble.connection

import net.grandcentrix.either.Success
import app.callbacks.ObservableUseCase

import net.grandcentrix.either.Result

import ble.BleState
class DisconnectUseCase(
    private val bleState: BleState,
) : ObservableUseCase<Result<Throwable, Unit>, DisconnectUseCase.DisconnectParams> {
    class DisconnectParams

    override fun execute(params: DisconnectParams): Result<Throwable, Unit> =
        bleState.disconnect().let {
            Success(Unit)
        }
}
