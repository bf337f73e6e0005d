/*
 * Drives the provisioning screen. Once the requirements are met, it subscribes to the gateway scan
 * and keeps the first result that passes the SSID check. It then hands the configured password to
 * the view. If the scan fails, or ends with no matching result, it logs the error and shows the
 * scan error instead. Detaching disposes the subscription and stops scanning on the gateway API.
 */
package app.onboarding.pairing

import android.util.Log
import app.ble.connection.ScanResult2
import app.gateway2.GatewayApi
import device.requirements.RequirementsObserver
import timber.log.Timber as Logger
import requirement.ui.RequirementPresenter
import mvp.safeDeliverToView
import io.reactivex.disposables.Disposable as Subscription

class WifiProvisioningPresenter(
    private val provisioningManager: GatewayApi,
    private val ssid: String,
    private val password: String,
    requirementsUpdater: RequirementsObserver
) : RequirementPresenter<ProvisioningView>(requirementsUpdater) {

    /**
     * Null until the requirements are first met; set in onRequirementsMet and disposed on detach.
     */
    private var scanSubscription: Subscription? = null

    /**
     * The requirements are checked each time the view attaches; once they are met the scan
     * subscribes afresh and replaces any earlier subscription.
     */
    override fun onViewAttached(view: ProvisioningView) {
        super.onViewAttached(view)
        checkRequirements()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // The subscription is disposed before the API's scanning is stopped.
        scanSubscription?.apply { if (!isDisposed) dispose() }
        provisioningManager.stopScanning()
    }

    /**
     * firstOrError takes a single matching result and turns a scan that completes without a match
     * into a NoSuchElementException. Only one of the two callbacks ever runs.
     */
    override fun onRequirementsMet() {
        // Waits for the first scan result that matches the configured SSID
        scanSubscription = provisioningManager
            .scanForGateways()
            .filter { scanResult -> scanResult.matchesSsid() }
            .firstOrError()
            .subscribe(
                { scanResult -> scanResult.sendPasswordToView() },
                { throwable -> throwable.logScanError() }
            )
    }

    private fun ScanResult2.matchesSsid(): Boolean {
        // Reads the presenter's ssid field, so the check depends on the outer instance.
        return checkDeviceFound(ssid)
    }

    private fun ScanResult2.sendPasswordToView() {
        // The scan result is not read here; the password shown is the one passed to the
        // constructor.
        safeDeliverToView { showPassword(password) }
    }

    /**
     * The receiver is nullable. The tag needs the qualified this because the plain this is the
     * throwable.
     */
    private fun Throwable?.logScanError() {
        val tag = this@WifiProvisioningPresenter.javaClass.simpleName
        if (this != null) {
            // With a throwable, it is passed to the logger along with the message; otherwise only
            // the message is logged.
            Logger.tag(tag).log(Log.ERROR, this, "Error while Bluetooth scanning for connectors")
        } else {
            Logger.tag(tag).log(Log.ERROR, "Error while Bluetooth scanning for connectors")
        }
        // Runs after logging in both branches, so the view hears of the error even when no
        // throwable is present.
        safeDeliverToView { showScanError() }
    }
}
