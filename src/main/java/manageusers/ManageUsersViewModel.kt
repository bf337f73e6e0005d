/*
 * Loads the gateway's users, turns them into an ordered list of emails for the screen, and handles
 * inviting and removing users. Gateway calls run in coroutines and update a private
 * MutableStateFlow, which the screen reads as `state`. One-off actions such as errors, navigation
 * and sharing an invite go through a channel that the screen reads as `eventFlow`. The fetched
 * users are also kept so that a removal can map the chosen email back to an id. When
 * `handleConnectionError` returns false, a failure is logged and a ShowError event is sent.
 */
package manageusers

import android.util.Log
import app.connector.GatewayApi
import auth.connection.BegaIdConnection
import auth.connection.ConnectionHolder
import connection.ConnectionHandlerViewModel
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.User
import app.errors.handleConnectorConnectionError as handleConnectionError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber
import event.UiEvent
import kotlinx.coroutines.flow.receiveAsFlow

class ManageUsersViewModel constructor(
    private val begaIdConnection: BegaIdConnection = ConnectionHolder.begaIdConnection,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : ConnectionHandlerViewModel(coroutineContext) {

    private val useCase by inject<GatewayApi>()
    private val mutableState = MutableStateFlow(
        ManageUsersScreenState(
            owners = emptyList(),
            canRemoveUsers = false,
            removeUserDialogScreenState = RemoveUserDialogScreenState(false, "")
        )
    )
    val state = mutableState.asStateFlow()

    /**
     * With an unlimited channel, send never suspends, so events sent while nothing collects wait
     * in the channel; receiveAsFlow hands each event to only one collector.
     */
    private val events = Channel<UiEvent>(Channel.UNLIMITED)
    val eventFlow = events.receiveAsFlow()
    private var users: List<User>

    init {
        users = emptyList()
        // Loading starts at construction, so the first state has no owners and canRemoveUsers
        // false until getUsers succeeds.
        refreshData()
    }

    // The current user's email comes first, followed by the emails of all other users
    private fun List<User>.buildUserList(): List<String> {
        val currentUser = firstOrNull { it.id == begaIdConnection.provideUserId() }!!
        // For users with emails c, a and me, where me is the current user, the result is [me, a,
        // c]: the filter leaves out the current user's entry and only the other emails are sorted.
        return listOf(currentUser.email) + this.filter { it != currentUser }.map { it.email }.sorted()
    }

    private fun refreshData() {
        scope.launch {
            when (val result = useCase.getUsers()) {
                is Failure -> with(result.error) {
                    // Failures are logged and shown only when handleConnectionError returns false;
                    // its two lambdas set the inherited connection-lost and syncing flags.
                    if (!handleConnectionError({ connectionLostState.value = true }, { syncingState.value = true})) {
                        if (cause != null) {
                            Timber.tag(this@launch.javaClass.simpleName)
                                .log(Log.ERROR, cause, "Failed to load ")
                        } else {
                            Timber.tag(this@launch.javaClass.simpleName)
                                .log(Log.ERROR, "Failed to load ")
                        }
                        events.send(UiEvent.ShowError())
                    }
                }

                is Success -> {
                    // The users list is replaced before the state is built, so
                    // onRemoveUserConfirmed looks emails up in the same list the screen shows.
                    users = result.data.items
                    mutableState.value = state.value.copy(
                        owners = users.buildUserList(),
                        canRemoveUsers = true
                    )
                }
            }
        }
    }

    fun onBackPressed() {
        scope.launch {
            events.send(UiEvent.NavigateBack)
        }
    }

    fun onInviteUserClicked() {
        scope.launch {
            when (val response = useCase.createSystemInvite()) {
                is Failure -> with(response.error) {
                    if (!handleConnectionError({ connectionLostState.value = true }, { syncingState.value = true})) {
                        if (cause != null) {
                            Timber.tag(this@launch.javaClass.simpleName).log(
                                Log.ERROR,
                                cause,
                                "Failed to invitation secret"
                            )
                        } else {
                            Timber.tag(this@launch.javaClass.simpleName).log(
                                Log.ERROR,
                                "Failed to invitation secret"
                            )
                        }
                        events.send(UiEvent.ShowError())
                    }
                }
                is Success -> events.send(UiEvent.ShareInvite(response.data))
            }
        }
    }

    fun hideInviteDialog() {
        // Puts the removal dialog state back to its initial value with an empty email.
        mutableState.value = state.value.copy(
            removeUserDialogScreenState = RemoveUserDialogScreenState(false, "")
        )
    }

    /**
     * The email stored here is the one passed back to onRemoveUserConfirmed, which uses it to find
     * the user id.
     */
    fun showInviteDialog(email: String) {
        mutableState.value = state.value.copy(
            removeUserDialogScreenState = RemoveUserDialogScreenState(true, email)
        )
    }

    fun onRemoveUserConfirmed(email: String) {
        scope.launch {
            // The first user with a matching email is used; an unknown email, or the current
            // user's own id, skips deletion entirely.
            val userId = users.firstOrNull { it.email == email }?.id
            if (userId != null && userId != begaIdConnection.provideUserId()) {
                // isLoading is set only while deleteUser runs for a valid, non-current user.
                mutableState.value = state.value.copy(
                    removeUserDialogScreenState = state.value.removeUserDialogScreenState.copy(
                        isLoading = true
                    )
                )
                // On success, refreshData launches its own coroutine, so the dialog reset below
                // happens before the refreshed list arrives.
                when (val response = useCase.deleteUser(userId)) {
                    is Success -> refreshData()
                    is Failure -> with(response.error) {
                        if (!handleConnectionError({ connectionLostState.value = true }, { syncingState.value = true})) {
                            if (cause != null) {
                                Timber.tag(this@launch.javaClass.simpleName).log(
                                    Log.ERROR,
                                    cause,
                                    "Failed to invitation secret"
                                )
                            } else {
                                Timber.tag(this@launch.javaClass.simpleName).log(
                                    Log.ERROR,
                                    "Failed to invitation secret"
                                )
                            }
                            events.send(UiEvent.ShowError())
                        }
                    }
                }
            }
            // This runs on every path (success, failure or skipped deletion) and returns the
            // dialog state to its initial value.
            mutableState.value = state.value.copy(
                removeUserDialogScreenState = RemoveUserDialogScreenState(false, "")
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the user list kept for email-to-id lookups once the ViewModel is cleared.
        users = emptyList()
    }
}
