package app.onboarding.pairing

import android.util.Log
import app.ble.connection.ScanResult2
import app.gateway2.GatewayApi
import device.requirements.RequirementsObserver
import timber.log.Timber as Logger
import mvp.BasePresenter
import mvp.safeDeliverToView
import rx.Subscription

class WifiProvisioningPresenter(
    private val provisioningManager: GatewayApi,
    private val ssid: String,
    private val password: String,
    requirementsUpdater: RequirementsObserver
) : BasePresenter<ProvisioningView>(requirementsUpdater) {

    private var scanSubscription: Subscription? = null

    /**
     * Scanning starts after the base class start work has run, so each start subscribes afresh and
     * replaces any earlier subscription.
     */
    override fun onStart() {
        super.onStart()
        startScanning()
    }

    override fun onStop() {
        super.onStop()
        // Disposing before stopScanning means a result that arrives while the scan winds down can
        // no longer reach the view.
        scanSubscription?.apply { if (!isDisposed) dispose() }
        provisioningManager.stopScanning()
    }

    override fun startScanning() {
        // Waits for the first scan result that matches the configured SSID
        scanSubscription = provisioningManager
            .scanForGateways()
            .filter { scanResult -> scanResult.matchesSsid() }
            .first()
            .subscribe(
                { scanResult -> scanResult.sendPasswordToView() },
                { throwable -> throwable.logScanError() }
            )
    }

    /**
     * The match is decided by checkDeviceFound with the SSID this presenter was built with.
     */
    private fun ScanResult2.matchesSsid(): Boolean {
        return checkDeviceFound(ssid)
    }

    /**
     * The scan result itself is not used; the view receives the stored password once a match is
     * found.
     */
    private fun ScanResult2.sendPasswordToView() {
        safeDeliverToView { showPassword(password) }
    }

    /**
     * The receiver is nullable, so the log call with the throwable is used only when one is
     * present; the view is told of the error either way.
     */
    private fun Throwable?.logScanError() {
        val tag = this@WifiProvisioningPresenter.javaClass.simpleName
        if (this != null) {
            Logger.tag(tag).log(Log.ERROR, this, "Error while Bluetooth scanning for connectors")
        } else {
            Logger.tag(tag).log(Log.ERROR, "Error while Bluetooth scanning for connectors")
        }
        safeDeliverToView { showScanError() }
    }
}
