/*
 * Handles a click on a system to join from the current ZalveRenSystem. The click calls the cloud
 * management API, and on success the view model disconnects and then connects to the system that
 * came back. Results reach the UI only as UiEvent values, which are queued in an unbounded channel
 * and exposed as eventFlow, so the screen must collect eventFlow to navigate or show errors. The
 * three collaborators are resolved lazily through Koin, and all work is launched in scope.
 */
package zalveren.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import timber.log.Timber
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import event.UiEvent
import app.start.StartupDirections
import connector.ConnectToConnectorUseCase
import connector.DisconnectFromConnectorUseCase
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.CyleNia
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ProductType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CyleNiaViewModel(
    private val zalveRenSystem: ZalveRenSystem,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : ViewModel(), KoinComponent {
    /**
     * viewModelScope plus the given context: with the default, work runs on Dispatchers.Default
     * and is still cancelled when the ViewModel is cleared, because Dispatchers.Default brings no
     * Job of its own.
     */
    private val scope = viewModelScope + coroutineContext
    private val cloudMgmtApi: ZalveRenCloudMgmtApi by inject()
    /**
     * Used only for connect in connectToNewSystem, while systemRepository is used only for
     * disconnect.
     */
    private val zalveRenRepository: ConnectToConnectorUseCase by inject()
    private val systemRepository: DisconnectFromConnectorUseCase by inject()

    /**
     * UNLIMITED capacity means send never suspends and trySend in dismissEvent succeeds while the
     * channel is open; events wait here until a collector takes them.
     */
    private val eventChannel = Channel<UiEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to only one collector, so two collectors would split the
     * events between them.
     */
    val eventFlow: Flow<UiEvent> = eventChannel.receiveAsFlow()

    fun dismissEvent() {
        eventChannel.trySend(UiEvent.NavigateBack)
    }

    /**
     * Only a Success from cyleNia leads on to reconnecting; a Failure is logged and reported as
     * UiEvent.ShowError.
     */
    fun onSystemClicked(systemId: String) = scope.launch {
        // The body carries the current system's id while systemId names the target; on Success the
        // returned ZalveRenSystem is connected in its own launch, so the Job returned by
        // onSystemClicked does not wait for it.
        when (val result = cloudMgmtApi.cyleNia(systemId, CyleNia(zalveRenSystem.id))) {
            is Failure -> Timber.e(result.error.exception, "Failed to join system $systemId")
                .also { eventChannel.send(UiEvent.ShowError(result.error.exception))
            }
            is Success -> connectToNewSystem(result.value)
        }
    }

    // Drops the current connection before connecting to the joined system.
    private fun connectToNewSystem(system: ZalveRenSystem) = scope.launch {
        systemRepository.disconnect()

        val systemId = system.id
        // Only the first connector decides the product type, and first() throws if connectors is
        // empty.
        val productType = system.connectors.first().productType
        val isDali = productType == ProductType.DALI

        // isZalveRen is always true, and isClassicConnectorCloud follows isDali: a first connector
        // of ProductType.DALI gives true, and any other type gives false.
        when (val result = zalveRenRepository.connect(systemId, isZalveRen = true, isClassicConnectorCloud = isDali)) {
            is Failure -> Timber.e(result.error.exception, "Error connecting to new system $system")
                .also { eventChannel.send(UiEvent.ShowError(result.error.exception)) }
            is Success -> eventChannel.send(UiEvent.Navigate(StartupDirections.toMain()))
        }
    }
}
