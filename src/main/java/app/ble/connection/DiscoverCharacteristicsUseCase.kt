/*
 * Checks that the connected gateway exposes the required service with a writable write
 * characteristic and a notifiable notify characteristic, and stores their identifiers in BleState.
 * It runs without suspending and needs a gateway already stored in BleState. Without one, it
 * throws instead of returning Failure. A missing service, or either missing characteristic, gives
 * Failure.
 */
package app.ble.connection

import app.callbacks.ObservableUseCase
import app.gateway2.LogConfig
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import ble.BleState

class DiscoverCharacteristicsUseCase(private val bleState: BleState) : ObservableUseCase<Result<Throwable, Unit>, DiscoverCharacteristicsUseCase.DiscoverParams> {
    class DiscoverParams

    override fun execute(params: DiscoverParams): Result<Throwable, Unit> {
        // Connected gateway session state
        val gateway = bleState.getGateway() ?: throw IllegalStateException("Calling DiscoverCharacteristicsUseCase before connected to a gateway")

        // Find the required service on the gateway
        val service = gateway.services
            ?.firstOrNull { it.identifier == BleUuids.serviceUuid }
            ?: return Failure(IllegalStateException("Required service not found on the gateway"))

        // Discover write and notify characteristics for the service
        var isWriteDiscovered = false
        var isNotifyDiscovered = false
        // A characteristic with the right UUID but without the needed property falls to the else
        // branch and is ignored. It does not count as found.
        service.characteristics.forEach { characteristic ->
            when {
                // The identifier is stored as soon as it matches, before the other characteristic
                // is known to exist.
                characteristic.identifier == BleUuids.writeUuid && characteristic.writable -> {
                    LogConfig.debug(BleUuids.tag, "Discovered write characteristic, UUID: ${characteristic.identifier}")
                    bleState.setWriteCharacteristic(characteristic.identifier)
                    isWriteDiscovered = true
                }
                characteristic.identifier == BleUuids.notifyUuid && characteristic.notifiable -> {
                    LogConfig.debug(BleUuids.tag, "Discovered notify characteristic, UUID: ${characteristic.identifier}")
                    bleState.setNotifyCharacteristic(characteristic.identifier)
                    isNotifyDiscovered = true
                }
                else -> {
                }
            }
        }

        // fails if we don't discover the required characteristics we need for the service
        if (!isWriteDiscovered || !isNotifyDiscovered) {
            return Failure(IllegalStateException("Write and/or notify characteristic not found on the gateway"))
        }

        return Success(Unit)
    }
}
