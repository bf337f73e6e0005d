package app.ble.connection

class StopScanUseCase(private val bleManager: Scanner) : CompletableUseCase<Unit, StopScanUseCase.StopScanParams> {

    class StopScanParams

    /**
     * The log line runs while the stop call is built, not when it completes.
     */
    override fun buildUseCase(params: StopScanParams) =
        bleManager.stopScan()
            .also { LogConfig.handler.debug(getStopScanTag(), "Stop scan for connectors") }
}
