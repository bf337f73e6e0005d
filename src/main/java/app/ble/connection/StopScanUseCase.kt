/*
 * Stops the scanner's running scan and logs only after stopScan returns; execute returns
 * stopScan's result.
 */
package app.ble.connection

import app.callbacks.ObservableUseCase

import app.gateway2.LogConfig
import app.ble.api.Scanner

class StopScanUseCase(private val bleManager: Scanner) : ObservableUseCase<Unit, StopScanUseCase.StopScanParams> {

    class StopScanParams

    override fun execute(params: StopScanParams) =
        bleManager.stopScan()
            .also { LogConfig.debug(getStopScanTag(), "Stop scan for connectors") }
}
