/*
 * Holds the state of a light's details screen, seeded once from the given LightDetail, and
 * publishes it as `state`, while one-off navigation and error signals go out through `events`. The
 * UI pushes edits into the state through the dialog and name methods. Save and remove read that
 * state and call the injected gateways inside `scope`. A failed removal either sets the inherited
 * connection flags or is logged and reported.
 */
package app.devicedetails

import connection.ConnectionHandlerViewModel
import app.data.DataRepository
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import app.errors.handleConnectionError
import event.UiEvent
import app.gateway.LightGateway
import app.gateway.SystemRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import org.koin.core.component.inject

class DeviceDetailsViewModel(
    private val lightDetail: LightDetail,
    deviceIcon: Int,
    coroutineContext: CoroutineContext = Dispatchers.Main,
) : ConnectionHandlerViewModel(coroutineContext) {

    private val editor: LightGateway by inject()
    private val settings: DataRepository by inject()
    private val remover: SystemRepository by inject()

    private val mutableState = MutableStateFlow(
        DeviceDetailsScreenState(
            deviceName = lightDetail.name.orEmpty(),
            deviceIcon = deviceIcon,
            connectorName = lightDetail.connectorName.takeIf { settings.isDeveloperModeActive() == true },
            daliAddress = lightDetail.address?.toString(),
            showRemoveButton = !(settings.isDeveloperModeActive() == false || lightDetail.reachable == false),
            showConfirmRemoveDeviceDialog = false,
        )
    )
    val state = mutableState.asStateFlow()

    /**
     * The unlimited buffer keeps `send` from suspending, and receiveAsFlow hands each event to
     * just one collector.
     */
    private val eventChannel = Channel<UiEvent>(Channel.UNLIMITED)
    val events = eventChannel.receiveAsFlow()

    fun hideRemoveDialog() {
        mutableState.value = state.value.copy(showConfirmRemoveDeviceDialog = false)
    }

    fun showRemoveDialog() {
        mutableState.value = state.value.copy(showConfirmRemoveDeviceDialog = true)
    }

    fun onSavePressed() {
        scope.launch {
            // A null original name never matches here, because the state started from an empty
            // string, so renameLight is then called.
            if (state.value.deviceName == lightDetail.name) {
                eventChannel.send(UiEvent.NavigateBack)
                return@launch
            }
            // A rename failure still ends in NavigateBack, right after ShowError.
            when (val result = editor.renameLight(lightDetail.id, state.value.deviceName)) {
                is Success -> {}
                is Failure -> {
                    val error = result.error
                    eventChannel.send(UiEvent.ShowError())
                }
            }
            eventChannel.send(UiEvent.NavigateBack)
        }
    }

    fun onBackPressed() {
        scope.launch {
            eventChannel.send(UiEvent.NavigateBack)
        }
    }

    fun onConfirmRemoveDeviceClicked() {
        // The dialog closes before the request starts, whatever the outcome.
        mutableState.value = state.value.copy(showConfirmRemoveDeviceDialog = false)
        scope.launch {
            when (val clearResult = remover.removeDevice(lightDetail.id)) {
                is Success -> {
                    eventChannel.send(UiEvent.NavigateBack)
                }
                is Failure -> {
                    val error = clearResult.error
                    // Logging and ShowError happen only when handleConnectionError returns false,
                    // meaning neither the connection-lost nor the not-authorized case was taken.
                    if (!handleConnectionError(
                            error,
                            onConnectionLost = { connectionLostState.value = true },
                            onNotAuthorizedError = { syncingState.value = true }
                        )
                    ) {
                        error.throwable?.let { reason ->
                            Timber.tag(javaClass.simpleName).e(reason, "Failed to remove device")
                        } ?: run {
                            Timber.tag(javaClass.simpleName).e("Failed to remove device")
                        }
                        eventChannel.send(UiEvent.ShowError())
                    }
                }
            }
        }
    }

    /**
     * This only changes the screen state; nothing is stored until onSavePressed.
     */
    fun onNameChanged(name: String) {
        mutableState.value = state.value.copy(deviceName = name)
    }
}
