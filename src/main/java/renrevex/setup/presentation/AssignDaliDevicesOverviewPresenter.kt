/*
 * Loads the setup devices from the gateway when a view attaches, keeps the last successful list in
 * memory and renders it, and passes switch toggles and renames for those devices on to the
 * gateway. Each gateway call runs in the presenter's coroutine scope, and view updates go through
 * safeDeliverToView. Failures go first to handleConnectionError: on an authorization failure the
 * data service is disconnected and an error is shown, and on a lost connection a retry is shown.
 * Any other failure is logged with Timber and shown as an error.
 */
package renrevex.setup.presentation

import android.os.SystemClock
import android.util.Log
import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import app.errors.handleConnectionError
import mvp.safeDeliverToView
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import timber.log.Timber

/**
 * setupStatus is only read to decide whether partial success is shown. The coroutine context and
 * clock go to ConnectionHandlerPresenter, with the main dispatcher and SystemClock.elapsedRealtime
 * as defaults.
 */
class AssignDaliDevicesOverviewPresenter(
    private val setupStatus: SetupStatus,
    coroutineContext: CoroutineContext = Dispatchers.Main,
    elapsedRealtime: () -> Long = SystemClock::elapsedRealtime
) : ConnectionHandlerPresenter<LightsListView>(elapsedRealtime, coroutineContext) {
    private val interactor: GatewayApi by inject()
    /**
     * Starts empty and is replaced only by a successful load, so a click before the first load
     * finds no device.
     */
    private var devices: List<LightShort> = listOf()

    override fun onViewAttached(view: LightsListView) {
        super.onViewAttached(view)
        // The loading indicator shows before loading starts and hideLoading hides it whether the
        // load succeeds or fails unhandled.
        safeDeliverToView { setLoadingVisible(true) }
        loadDevices()
        // The partial success information is shown only when setup ended in partial success.
        view.setPartialSuccessVisible(setupStatus.status == SetupStatus.Status.PARTIAL_SUCCESS)
    }

    fun loadDevices() {
        coroutineScope.launch {
            when (val result = interactor.getSetupDevices()) {
                is Success -> {
                    // A null lightsShort becomes an empty list, which renderDevices then shows as
                    // the empty state.
                    devices = result.value.lightsShort ?: listOf()
                    safeDeliverToView { renderDevices(this) }
                    hideLoading()
                }

                is Failure -> {
                    // handleConnectionError returns true when one of its callbacks took the error.
                    // In that case this branch is skipped and hideLoading is not called here.
                    if (!handleConnectionError(result.error,
                            onNotAuthorizedError = {
                                coroutineScope.launch {
                                    dataService.disconnect()
                                    safeDeliverToView { showError() }
                                }
                            },
                            onConnectionLost = { safeDeliverToView { showRetry() } }
                        )
                    ) {
                        // The error may carry no throwable, so the log call with a throwable is
                        // used only when one exists.
                        val throwable = result.error.throwable
                        // The log tag is the class name of the coroutine scope
                        val tag = this.javaClass.simpleName
                        if (throwable != null) {
                            Timber.tag(tag).log(Log.ERROR, throwable, "Error getting setup devices")
                        } else {
                            Timber.tag(tag).log(Log.ERROR, "Error getting setup devices")
                        }
                        safeDeliverToView { showError() }
                        hideLoading()
                    }
                }
            }
        }
    }

    fun onDeviceClicked(id: String) {
        // Looks the id up in the last loaded list; an unknown id does nothing. A null name opens
        // the dialog with an empty string.
        devices.find { it.id == id }?.let { d ->
            view.showRenameDialog(d.name ?: "") { name ->
                renameLight(d.id, name)
            }
        }
    }

    fun onLightSwitchToggled(
        id: String,
        on: Boolean
    ) {
        coroutineScope.launch {
            when (val result = interactor.setLightOn(id, on)) {
                is Success -> Unit

                is Failure -> {
                    if (!handleConnectionError(result.error,
                            onNotAuthorizedError = {
                                coroutineScope.launch {
                                    dataService.disconnect()
                                    safeDeliverToView { showError() }
                                }
                            },
                            onConnectionLost = { safeDeliverToView { showRetry() } }
                        )
                    ) {
                        val throwable = result.error.throwable
                        // The log tag is the class name of the coroutine scope
                        val tag = this.javaClass.simpleName
                        if (throwable != null) {
                            Timber.tag(tag).log(Log.ERROR, throwable, "Error switching light")
                        } else {
                            Timber.tag(tag).log(Log.ERROR, "Error switching light")
                        }
                        safeDeliverToView { showError() }
                        // After an unhandled failure the list is fetched again and re-rendered
                        // with the gateway's current light states.
                        loadDevices()
                    }
                }
            }
        }
    }

    private fun renderDevices(view: LightsListView) {
        with(view) {
            // The empty flag is set from the same list that is passed to showLights.
            setEmptyVisible(devices.isEmpty())
            showLights(devices)
        }
    }

    /**
     * Called after a successful render and after an unhandled load failure.
     */
    private fun hideLoading() {
        safeDeliverToView { setLoadingVisible(false) }
    }

}
