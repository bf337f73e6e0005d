/*
 * Holds the state for a system details screen, which loads system settings from a gateway API and
 * exposes them through two state flows plus a one-shot event channel. The init block triggers
 * refreshSystemSettings, which caches the result in systemSettings and maps it into screen state
 * through updateStateFromSettings. Rename, leave and remove actions read that cache, so they need
 * a successful load first. Connection-loss and not-authorized failures are routed into flags on
 * the base class; other failures are logged and surfaced as error events.
 */
package app.connector2

import android.util.Log
import connection.ConnectionHandlerViewModel
import connector.DisconnectFromConnectorUseCase
import app.data.DataRepository
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemSettings
import app.dialog.EnterNameDialogState
import app.errors.handleConnectorConnectionError as handleConnectionState
import net.grandcentrix.either.calladapter.CallError as AppError
import event.UiEvent
import app.connector.GatewayApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import app.prefs.AppSettings
import de.mimerix.begaconnect.R.string as Strings
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber

class SystemDetailsViewModel(
    initialName: String,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : ConnectionHandlerViewModel(coroutineContext) {

    /**
     * Stays null until the first successful refresh; rename success patches only its name, and
     * leave and remove take the system id from here.
     */
    private var systemSettings: SystemSettings? = null

    private val systemRepository by inject<GatewayApi>()
    private val cloudApi by inject<ZalveRenCloudMgmtApi>()
    private val featureToggles by inject<DataRepository>()
    private val tracker by inject<AppSettings>()
    private val sessionStore: DisconnectFromConnectorUseCase by inject()
    private val leaveRemote: suspend (String) -> Either<AppError, Unit> by inject()

    private val mutableUiState = MutableStateFlow(
        DialogScreenState(
            renameDialogState = EnterNameDialogState(show = false, initialName = initialName),
            showLeaveSystemDialog = false
        )
    )
    val uiState: StateFlow<DialogScreenState> = mutableUiState.asStateFlow()

    private val mutableSystemState = MutableStateFlow(
        SystemDetailsScreenState(
            name = initialName,
            timezone = null,
            geolocation = null,
            connectors = emptyList(),
            showUserManagement = false
        )
    )

    val systemState: StateFlow<SystemDetailsScreenState> = mutableSystemState.asStateFlow()

    /**
     * An unlimited buffer means send never suspends, and events wait until a collector arrives;
     * receiveAsFlow hands each event to only one collector.
     */
    private val events = Channel<UiEvent>(Channel.UNLIMITED)
    val eventFlow = events.receiveAsFlow()

    /**
     * Sets the rename dialog's initialName to the saved name, so cancelEditing and a later reopen
     * both start from the server value.
     */
    private fun updateStateFromSettings() {
        // A location missing latitude or longitude yields null even when it has an address. When
        // both coordinates are present but address is null, latitude 52.5 and longitude 13.4 give
        // "52.5, 13.4".
        val geoLocation = systemSettings?.location?.let {
            if (it.latitude != null && it.longitude != null) {
                it.address ?: "${it.latitude}, ${it.longitude}"
            } else {
                null
            }
        }

        val connectors = systemSettings?.connectors.orEmpty().map {
            // An unnamed connector shows its id, an unknown reachability counts as unreachable,
            // and updateAvailable is always false here.
            ConnectorViewModel(
                id = it.id,
                name = it.name ?: it.id,
                iccid = it.iccid,
                serial = it.serial,
                version = it.version.orEmpty(),
                reachable = it.reachable ?: false,
                updateAvailable = false
            )
        }

        mutableSystemState.value = systemState.value.copy(
            name = systemSettings?.name.orEmpty(),
            timezone = systemSettings?.timezone,
            geolocation = geoLocation,
            connectors = connectors,
            showUserManagement = featureToggles.isZalveRen == true
        )

        mutableUiState.value = uiState.value.copy(
            renameDialogState = uiState.value.renameDialogState.copy(
                initialName = systemSettings?.name.orEmpty()
            )
        )
    }

    /**
     * Discards whatever the user typed and any previous error by restoring the cached name.
     */
    fun cancelEditing() {
        mutableUiState.value = uiState.value.copy(
            renameDialogState = uiState.value.renameDialogState.copy(
                show = false,
                initialName = systemSettings?.name.orEmpty(),
                errorMessageRes = null
            )
        )
    }

    fun startEditing() {
        mutableUiState.value = uiState.value.copy(
            renameDialogState = uiState.value.renameDialogState.copy(
                show = true
            )
        )
    }

    /**
     * Disabling confirm before the request blocks repeat submits while it runs. Storing the typed
     * name as initialName keeps it in the dialog if the request fails.
     */
    fun confirmSystemRename(name: String) {
        mutableUiState.value = uiState.value.copy(
            renameDialogState = uiState.value.renameDialogState.copy(
                initialName = name,
                isConfirmButtonEnabled = false
            )
        )
        scope.launch {
            when (val result = systemRepository.createGroup(name)) {
                is Failure -> {
                    // Only when the handler returns false is the error logged and shown in the
                    // dialog. The confirm button is re-enabled on that path only.
                    if (!result.value.handleConnectionState(
                            onConnectionLost = { connectionLostState.value = true },
                            onNotAuthorizedError = { syncingState.value = true }
                        )
                    ) {
                        val error = result.value.throwable
                        // The tag is the class name of the launching coroutine scope
                        val tag = this.javaClass.simpleName
                        if (error != null) {
                            Timber.tag(tag).log(Log.ERROR, error, "Error renaming system")
                        } else {
                            Timber.tag(tag).log(Log.ERROR, "Error renaming system")
                        }
                        mutableUiState.value = uiState.value.copy(
                            renameDialogState = uiState.value.renameDialogState.copy(
                                errorMessageRes = Strings.renameSystemError,
                                isConfirmButtonEnabled = true
                            )
                        )
                    }
                }
                is Success -> {
                    // When no settings have loaded, this leaves the cache null while the screen
                    // name still updates.
                    systemSettings = systemSettings?.copy(name = name)
                    mutableSystemState.value = systemState.value.copy(name = name)
                    mutableUiState.value = uiState.value.copy(
                        renameDialogState = uiState.value.renameDialogState.copy(
                            show = false,
                            isConfirmButtonEnabled = true
                        )
                    )
                }
            }
        }
    }

    fun onGeolocationClicked() = scope.launch {
        // The location may be null when settings have not loaded.
        events.send(UiEvent.Navigate(SystemNavDirections.toGeolocation(systemSettings?.location)))
    }

    fun dismissLeaveDialog() {
        mutableUiState.value = uiState.value.copy(showLeaveSystemDialog = false)
    }

    fun showLeaveDialog() {
        mutableUiState.value = uiState.value.copy(showLeaveSystemDialog = true)
    }

    fun onLeaveSystemConfirmed() {
        scope.launch {
            // If settings have not loaded, this throws inside the coroutine, and no result or
            // event is produced.
            val id = requireNotNull(systemSettings?.id)
            // A null flag takes the leaveRemote path, the same as false. Only an explicit true
            // uses the cloud API.
            val result = if (featureToggles.isZalveRen != true) {
                leaveRemote(id)
            } else {
                cloudApi.deleteSystemOwners(id)
            }
            when (result) {
                is Failure -> {
                    events.send(UiEvent.ShowError())
                }

                is Success -> {
                    // Local cleanup runs before Finished is sent, so the base URL id is cleared
                    // and the session disconnected by the time the screen reacts.
                    mutableUiState.value = uiState.value.copy(showLeaveSystemDialog = false)
                    tracker.setConnectorBaseUrlId(null)
                    sessionStore.disconnect()
                    events.send(UiEvent.Finished)
                }
            }
        }
    }

    fun onManageUsersClicked() = scope.launch {
        events.send(UiEvent.Navigate(SystemNavDirections.toDefault()))
    }

    fun onRemoveSystemClicked() {
        // The id is read before launching, so a click before the first load does nothing rather
        // than navigating with no system.
        val systemId = systemSettings?.id ?: return
        scope.launch {
            events.send(
                UiEvent.Navigate(
                    SystemNavDirections.toRemoveSystem(
                        systemId = systemId,
                        isZalveRen = featureToggles.isZalveRen == true,
                        isClassicConnectorCloud = featureToggles.isClassicConnectorCloud == true
                    )
                )
            )
        }
    }

    fun refreshSystemSettings() {
        scope.launch {
            when (val settings = systemRepository.getSystemSettings()) {
                is Failure -> {
                    // Connection-loss and not-authorized failures only set base-class flags and
                    // leave the cached settings untouched.
                    if (!settings.value.handleConnectionState(
                            onConnectionLost = { connectionLostState.value = true },
                            onNotAuthorizedError = { syncingState.value = true })
                    ) {

                        val error = settings.value.throwable
                        // The tag is the class name of the launching coroutine scope
                        val tag = this.javaClass.simpleName
                        if (error != null) {
                            Timber.tag(tag).log(Log.ERROR, error, "Error getting system settings")
                        } else {
                            Timber.tag(tag).log(Log.ERROR, "Error getting system settings")
                        }
                        events.send(UiEvent.ShowError())
                    }

                }

                is Success -> {
                    // Replaces the whole cache, so a name patched earlier by a rename is
                    // overwritten by server data.
                    systemSettings = settings.value
                    updateStateFromSettings()
                }
            }
        }
    }

    init {
        // Runs at construction, so every instance starts a load. Until it succeeds, the screen
        // shows the initialName passed in, with no connectors.
        refreshSystemSettings()
    }
}
