/*
 * Turns a BLE scan into a stream of ScanResult2 snapshots. Each found or lost device updates
 * foundDevices, and a copy of the list is emitted. The scan is subscribed on executionScheduler
 * (IO by default), and results arrive on postExecutionScheduler. A consumer calls checkDeviceFound
 * on a snapshot. A match completes the stream and stores that device in BleState. Disposing or
 * ending the stream clears the list, but this class does not stop the scan.
 */
package app.ble.connection

import app.ble.api.Scanner
import app.ble.api.BleDevice
import app.gateway2.LogConfig

import ble.BleState
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanConnectorsUseCase(
    private val bleManager: Scanner,
    private val bleState: BleState,
    private val executionScheduler: Scheduler = Schedulers.io(),
    override val postExecutionScheduler: Scheduler = AndroidSchedulers.mainThread(),
) : SingleUseCase<ScanResult2, ScanConnectorsUseCase.ScanParams> {
    class ScanParams

    /**
     * This list belongs to the instance, not to one subscription. Scan callbacks fill it, and it
     * is cleared when a stream is disposed or ends.
     */
    private val foundDevices: MutableList<BleDevice> = mutableListOf()

    /**
     * The scan is subscribed on executionScheduler and its results are observed on
     * postExecutionScheduler.
     */
    override val subscribeScheduler get() = executionScheduler

    override fun buildUseCase(params: ScanParams): Observable<ScanResult2> =
        Observable.create<ScanResult2> { emitter ->
            startScan(emitter)
        }
            .doOnDispose { clearDevicesOnDispose() }
            .doFinally { clearDevicesOnUnsubscribe() }


    private fun startScan(emitter: ObservableEmitter<ScanResult2>) {
        LogConfig.debug(getTag(), "Start scan for connectors")

        bleManager.startScan(
            onFound = { device ->
                LogConfig.debug(getTag(), "Found device: name: ${device.name}, rssi: ${device.rssi}")
                foundDevices.add(device)
                emitScanResults(emitter)
            },
            onLost = { device ->
                LogConfig.debug(
                    getTag(),
                    "Device: name: ${device.name}, rssi: ${device.rssi} Disappeared"
                )
                foundDevices.remove(device)
                emitScanResults(emitter)
            },
            null,
            onError = {
                LogConfig.error(getTag(), "Scan for connector error: $it")
                emitter.onError(IllegalStateException(it.toString()))
            })
    }

    private fun clearDevicesOnDispose() {
        LogConfig.debug(getTag(), "Unsubscribe from scan results. Caution!! The scan might be still running")
        foundDevices.clear()
    }

    private fun clearDevicesOnUnsubscribe() {
        LogConfig.debug(getTag(), "Unsubscribe from scan results. Caution!! The scan might be still running")
        foundDevices.clear()
    }

    private fun emitScanResults(emitter: ObservableEmitter<ScanResult2>) {
        // This copies the list, so later add and remove calls do not change snapshots that were
        // already emitted.
        val devices = foundDevices.toList()
        val scanResult = ScanResult2(
            devices.mapNotNull(BleDevice::name),
            devices,
            interestedDeviceFound = { isFound, device ->
                if (isFound) {
                    // This runs only when a consumer's checkDeviceFound matched a name. The stream
                    // completes first, and then the matched device, possibly null, is stored.
                    emitter.onComplete()
                    bleState.setDevice(device)
                }
            }
        )

        // The scan can keep calling back after disposal, so emitting is skipped once the emitter
        // is disposed.
        if (!emitter.isDisposed) {
            emitter.onNext(scanResult)
        }
    }
}
