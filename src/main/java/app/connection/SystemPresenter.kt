/*
 * Drives the system screen: when a view attaches, it fetches the system detail from the gateway
 * and stores it in SystemRepository, and a collector turns each stored non-null value into a
 * SystemViewModel for the view. Handlers that talk to the gateway launch a coroutine on the
 * presenter scope, call GatewayApi and fold the result, passing failures through handleViewError
 * and successes to a view method. Device clicks look lights up in the repository's current
 * snapshot, so they rely on a detail already having been stored. Two state flows hold the
 * no-automations notice and the scene-name dialog contents for the UI to observe.
 */
package app.connection

import android.os.SystemClock
import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import app.data.DataRepository
import app.dialog.EnterNameDialogState
import net.grandcentrix.either.calladapter.HttpError
import app.gateway.SystemRepository
import app.mapping.toLightSummaries
import de.mimerix.begaconnect.R
import mvp.safeDeliverToView as withView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.inject
import mvp.safeDeliverToView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import kotlinx.coroutines.launch
import net.grandcentrix.either.fold
import org.koin.core.component.KoinComponent

/**
 * Both parameters go to the superclass; the defaults are the main dispatcher and the device's
 * boot-relative clock.
 */
class SystemPresenter(
    coroutineContext: CoroutineContext = Dispatchers.Main,
    elapsedRealtime: () -> Long = { SystemClock.elapsedRealtime() }
) : ConnectionHandlerPresenter<SystemView>(elapsedRealtime, coroutineContext) {

    // Resolved lazily through Koin on first access, like the two fields below.
    private val systemInteractor: GatewayApi by inject()
    private val sceneInteractor: DataRepository by inject()
    private val systemStore: SystemRepository by inject()

    // Set to true only when a fetched automation has no scenes; the dismiss methods clear it.
    private val mutableNoAutomationsVisible = MutableStateFlow(false)
    val noAutomationsVisible = mutableNoAutomationsVisible.asStateFlow()

    // Starts hidden with an empty name; only the scene-name flow below changes its error or button
    // state.
    private val mutableDialogState = MutableStateFlow(EnterNameDialogState(false, ""))
    val dialogState = mutableDialogState.asStateFlow()

    override fun onViewAttached(view: SystemView) {
        super.onViewAttached(view)
        // Both calls launch at once: refreshView writes to the store, and the subscription renders
        // whatever the store emits.
        refreshView()
        subscribeToSystemDetails()
    }

    fun onDeviceClicked(deviceItem: DeviceListItem.DeviceItem) {
        coroutineScope.launch {
            // Throws inside the coroutine if the current snapshot is null or lacks this id.
            val light =
                requireNotNull(systemStore.systemDetails.value?.lights?.firstOrNull { it.id == deviceItem.id }) {
                    "No device found for item $deviceItem"
                }
            // Flags the device in the store before the request is sent.
            systemStore.setState(deviceItem.id, true)
            // Sends the opposite of the displayed state, e.g. on = true sends setLightOn(id,
            // false); a null on throws here.
            toggleLight(light, !deviceItem.on!!)
        }
    }

    // Returns the Job; the lookup works the same way as in onDeviceClicked.
    fun onDeviceSettingsClicked(deviceItem: DeviceListItem.DeviceItem) = coroutineScope.launch {
        val light = requireNotNull(systemStore.systemDetails.value?.lights?.firstOrNull { it.id == deviceItem.id }) {
            "No device found for item $deviceItem"
        }
        onLightSettingsClicked(light)
    }

    fun onAddDeviceClicked() = coroutineScope.launch {
        systemInteractor.renreVex().fold({
            handleViewError(it) {
                logError(it.throwable, "Failed to add device")
                withView { showError() }
            }
        }) { renreVexWithStatus ->
            withView { showRenreVex(renreVexWithStatus) }
        }
    }

    fun onAddAutomationClicked() {
        coroutineScope.launch {
            systemInteractor.getNewAutomation()
                .fold({
                    handleViewError(it) {
                        logError(it.throwable, "Failed to add new automation")
                        withView { showError() }
                    }
                }) { automationDetail: AutomationDetail ->
                    if (automationDetail.scenes.isEmpty()) {
                        mutableNoAutomationsVisible.value = true
                    } else {
                        withView { showAutomation(automationDetail) }
                    }
                }
        }
    }

    fun switchAllLightsOn() {
        onSwitchAllLightsClicked(true)
    }

    fun switchAllLightsOff() {
        onSwitchAllLightsClicked(false)
    }

    fun onHomeClicked() {
        withView { finish() }
    }

    fun onSettingsClicked() {
        withView { openSettings() }
    }

    fun showDialog() {
        mutableDialogState.value = EnterNameDialogState(true, "")
    }

    // Swaps the no-automations notice for the name dialog in a single step.
    fun dismissAndShowDialog() {
        mutableNoAutomationsVisible.value = false
        mutableDialogState.value = EnterNameDialogState(true, "")
    }

    fun hideDialog() {
        mutableDialogState.value = EnterNameDialogState(false, "")
    }

    fun dismissNoAutomationsDialog() {
        mutableNoAutomationsVisible.value = false
    }

    fun onSceneNameDialogConfirmed(name: String) {
        // Disables confirm before the request starts, so the same name cannot be sent twice while
        // a request is running.
        mutableDialogState.value = dialogState.value.copy(isConfirmButtonEnabled = false)
        coroutineScope.launch {
            systemInteractor.createAssignDevicesConfiguration(name).fold(
                failure = {
                    // A connection error handled below leaves the dialog open, so it can be
                    // confirmed again.
                    mutableDialogState.value = dialogState.value.copy(isConfirmButtonEnabled = true)
                    handleViewError(it) {
                        // HTTP 409 gets the max-scenes message; every other error gets the generic
                        // one.
                        val errorMessageRes = if (it is HttpError && it.code == 409) {
                            logError(it.throwable, "Failed to create scene. Max scenes reached.")
                            R.string.assign_devices_error_max_scenes_reached
                        } else {
                            logError(it.throwable, "Failed to create scene")
                            R.string.assign_devices_error_generic
                        }
                        // Rebuilding the state with initialName = name keeps the user's typed text
                        // and shows the error in the reopened dialog.
                        mutableDialogState.value = EnterNameDialogState(
                            show = true,
                            initialName = name,
                            errorMessageRes = errorMessageRes
                        )
                    }
                }, success = {
                    mutableDialogState.value = EnterNameDialogState(false, "")
                    withView { showAssignDevices(it) }
                }
            )
        }
    }

    private fun subscribeToSystemDetails() {
        coroutineScope.launch {
            // Null emissions are skipped, and collect keeps running for as long as the store flow
            // keeps emitting.
            systemStore.systemDetails.collect { systemDetails ->
                systemDetails?.let { systemDetail ->
                    withView {
                        showSystem(
                            SystemViewModel(
                                title = systemDetail.name ?: "",
                                showEmptyView = systemDetail.lights.isNullOrEmpty(),
                                addDevicesVisible = sceneInteractor.isBusy != true,
                                lights = buildDeviceItems(systemDetail),
                            ),
                            false,
                        )
                    }
                }
            }
        }
    }

    private fun refreshView() {
        coroutineScope.launch {
            // On success, the view is updated only through the store emission picked up by
            // subscribeToSystemDetails.
            loadSystemDetail().fold(
                failure = {
                    handleViewError(it) {
                        logError(it.throwable, "Failed to load system")
                        withView { showError() }
                    }
                },
                success = {
                    systemStore.update(it)
                }
            )
        }
    }

    // Returns null only when hasNoDevices holds. For example, lights = [] with isLoading = true
    // gives null, while lights = [] with isLoading = false gives an empty list.
    private fun buildDeviceItems(systemDetail: SystemDetail): List<DeviceListItem.DeviceItem>? {
        val devices = systemDetail.toLightSummaries() ?: emptyList()
        return devices.takeUnless { hasNoDevices(systemDetail) }
    }

    // A null lights list counts as empty, and only an explicit isLoading == true counts as
    // loading.
    private fun hasNoDevices(systemDetail: SystemDetail) = systemDetail.lights.orEmpty().isEmpty() && sceneInteractor.isLoading == true

    private suspend fun loadSystemDetail() = systemInteractor.getSystemDetail()

    // Launches a separate coroutine, so the caller does not wait for the request.
    private fun toggleLight(light: LightShort, state: Boolean) {
        switchLight(light, state)
    }

    // Success does nothing here; only failures reach the view.
    private fun switchLight(light: LightShort, state: Boolean) = coroutineScope.launch {
        systemInteractor.setLightOn(light.id, state).fold(
            failure = {
                handleViewError(it) {
                    logError(it.throwable, "Failed to switch light")
                    withView { showError() }
                }
            },
            success = {
            }
        )
    }

    private fun onSwitchAllLightsClicked(on: Boolean) {
        coroutineScope.launch {
            // Calls setEnabled with the opposite of the requested switch state before the request,
            // e.g. switching on sets false.
            systemStore.setEnabled(!on)
            systemInteractor.setAllLightsOn(on).fold(
                failure = {
                    handleViewError(it) {
                        logError(it.throwable, "Failed to switch all lights " + (if (on) "on" else " off"))
                        withView { showError() }
                    }
                },
                success = {

                }
            )
        }
    }

    private suspend fun onLightSettingsClicked(light: LightShort) {
        systemInteractor.getLightProperties(light.id).fold(
            failure = {
                handleViewError(it) {
                    logError(it.throwable, "Error getting light properties")
                    withView { showError() }
                }
            }, success = {
                if (light.on == true) {
                    withView { showLightProperties(it) }
                } else {
                    openLightSettings(it)
                }
            }
        )
    }

    private suspend fun openLightSettings(lightProperties: LightProperties) {
        // Uses the id from the fetched properties, not the one from the LightShort.
        systemInteractor.getLightDetail(lightProperties.id).fold(
            failure = {
                handleViewError(it) {
                    logError(it.throwable, "Error getting light detail")
                    withView { showError() }
                }
            }, success = {
                withView { showLightDetail(it) }
            }
        )
    }

    fun loadSystem() {
        coroutineScope.launch {
            // Works like subscribeToSystemDetails but builds the list with toViewModel, so there
            // is no hasNoDevices check.
            systemStore.systemDetails.collect { systemDetail ->
                systemDetail?.let {
                    val viewModel = SystemViewModel(
                        it.name ?: "",
                        it.lights.isNullOrEmpty(),
                        sceneInteractor.isBusy != true,
                        it.toViewModel()
                    )
                    safeDeliverToView {
                        showSystem(viewModel, false)
                    }
                }
            }
        }
    }

    fun loadLightDetail(deviceNumber: UShort) {
        coroutineScope.launch {
            safeDeliverToView {
                showProgress()
            }
            // The device number is sent as its decimal string, e.g. 5u becomes "5".
            systemInteractor.getLightDetail(deviceNumber.toString()).foldWithErrorHandler { lightDetail ->
                lightDetail.finishEvent()
            }
        }
    }

    private fun LightDetail.finishEvent() {
        // The receiver is captured before the view lambda, because inside that lambda an
        // unqualified this would refer to the view.
        val lightDetail = this
        safeDeliverToView {
            showLightDetail(lightDetail)
        }
    }

    // Builds the list items shown for the lights of the system
    private fun SystemDetail.toViewModel(): List<DeviceListItem.DeviceItem>? =
        toLightSummaries()
}
