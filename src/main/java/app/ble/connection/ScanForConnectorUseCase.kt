/*
 * Scans for a device whose name matches the requested connector name, ignoring case, and stores
 * the first match in the shared BLE state before resuming with Success. A scan error resumes with
 * a Failure carrying the error text. If neither happens, the call stays suspended until cancelled.
 */
package app.ble.connection

import kotlinx.coroutines.suspendCancellableCoroutine
import app.ble.api.Scanner
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import app.callbacks.UseCase
import app.gateway2.LogConfig
import ble.BleState
import kotlin.coroutines.resume

private val TAG = ScanForConnectorUseCase::class.java.name

class ScanForConnectorUseCase(
    private val bleManager: Scanner,
    private val bleState: BleState,
) : UseCase<Result<Throwable, Unit>, ScanForConnectorUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> = suspendCancellableCoroutine { emitter ->
        LogConfig.debug(TAG, "Start scan for connector ${params.connectorName}")
        // Clears any earlier device, so a failed or cancelled scan leaves none stored.
        bleState.setDevice(null)
        bleManager.startScan(
            onFound = { device ->
                if (emitter.isActive && device.name.equals(params.connectorName, ignoreCase = true)) {
                    LogConfig.debug(TAG, "Found device: name: ${device.name}, rssi: ${device.rssi}")
                    bleState.setDevice(device)
                    emitter.resume(Success(Unit))
                }
            },
            null,
            null,
            onError = { scanError ->
                LogConfig.error(TAG, "Scan for connector ${params.connectorName} error: $scanError")
                if (emitter.isActive) emitter.resume(Failure(IllegalStateException("$scanError")))
            }
        )
        // Cancellation only logs; nothing here stops the scan.
        emitter.invokeOnCancellation {
            LogConfig.debug(TAG, "Unsubscribe from scan results. Caution!! The scan might be still running")
        }
    }

    class Params(val connectorName: String)
}
