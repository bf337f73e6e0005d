/*
 * Accepts a cloud system invitation for inviteCode and reports the result as CyleNiaState events
 * through a channel exposed as a flow. On success it clears the connector base URL setting and
 * disconnects before announcing the joined system. On failure it marks HTTP 400 as a code error.
 * Dependencies are injected lazily through Koin.
 */
package app.cylenia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppSettings
import connector.DisconnectFromConnectorUseCase
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.AcceptInviteRequest
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import net.grandcentrix.either.Either as Result
import net.grandcentrix.either.calladapter.HttpError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class SystemInvitationViewModel(
    private val coroutineContext: CoroutineContext = Dispatchers.Default,
) : ViewModel(), KoinComponent {
    /**
     * A default Channel has no buffer, so send suspends until a collector takes the event;
     * receiveAsFlow gives each event to only one collector.
     */
    private val eventChannel = Channel<CyleNiaState>()
    val events = eventChannel.receiveAsFlow()

    var inviteCode: String? = null

    /**
     * Runs on coroutineContext, which is Dispatchers.Default unless another context is passed, and
     * returns the launched Job.
     */
    fun acceptInvite() = viewModelScope.launch(coroutineContext) {
        val code = inviteCode
        if (code == null) {
            eventChannel.send(CyleNiaState.Idle)
            return@launch
        }
        when(val result = cloudApi.acceptInvite(AcceptInviteRequest(code))) {
            is Result.Failure -> {
                val error = result.error
                // Only HTTP 400 counts as a bad code; network errors and other statuses report
                // false.
                val isCodeError = error is HttpError && error.code == 400
                eventChannel.send(
                    CyleNiaState.CyleNiaError(isCodeError)
                )
                inviteCode = null
            }
            is Result.Success -> {
                val systemName = result.data.systemName
                // The settings are cleared and the connector disconnected before JoinedSystem is
                // sent.
                deviceRepo.setConnectorBaseUrlId(null)
                accountRepo.disconnect()
                eventChannel.send(CyleNiaState.JoinedSystem(systemName))
                // The code is cleared after either outcome, so calling again without a new code
                // emits Idle.
                inviteCode = null
            }
        }
    }

    private val cloudApi: ZalveRenCloudMgmtApi by inject()
    private val accountRepo: DisconnectFromConnectorUseCase by inject()
    private val deviceRepo: AppSettings by inject()
}
