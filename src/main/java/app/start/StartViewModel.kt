/*
 * Runs the start screen as a small state machine. Private flags for login, update check,
 * invitation dismissal, consent and a pending invitation are turned by updateViewState, in a fixed
 * priority order, into the InvitationAction published on viewState. onCreate or handleUserLogin
 * sets loggedIn inside a coroutine and then re-evaluates. The update check can raise a dialog on
 * dialogState, and the flow waits for onUpdateChecked before moving on.
 */
package app.start

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.mimerix.begaconnect.App

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success

import app.update.AppUpdateResult
import app.update.AppUpdateUseCase

import kotlin.coroutines.CoroutineContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import auth.connection.BegaIdConnection
import timber.log.Timber

/**
 * Every coroutine launched here runs on coroutineContext, which is Main unless a caller passes
 * another.
 */
class StartViewModel(
    private val begaIdConnection: BegaIdConnection = App.begaIdConnection,
    private val currentAppVersion: String = "1.13.1",
    private val coroutineContext: CoroutineContext = Dispatchers.Main,
) : ViewModel(), KoinComponent {

    /**
     * Holds Cancel until a login or update step first writes a new action.
     */
    private val mutableViewState = MutableStateFlow<InvitationAction>(InvitationAction.Cancel)
    val viewState = mutableViewState.asStateFlow()

    private val mutableDialogState =
        MutableStateFlow(AppUpdateDialogState(show = false, canSkipUpdate = false))
    val dialogState = mutableDialogState.asStateFlow()

    /**
     * The use case is resolved lazily, on the first getUpdateChecker call.
     */
    private val updateCheckerLazy = inject<AppUpdateUseCase>()

    private var loggedIn = false
    private var updateChecked = false
    private var invitationDismissed = false
    private var consentGiven = false
    private var pendingInvitation: String? = null

    private fun getUpdateChecker(): AppUpdateUseCase {
        return updateCheckerLazy.value
    }

    fun onFlowFinished() {
        updateChecked = true
        mutableViewState.value = InvitationAction.Finish
    }

    /**
     * Branch order decides priority. With loggedIn true, updateChecked false and a pending
     * invitation, the update check runs first, and the invitation handler only appears once a
     * later call finds updateChecked true.
     */
    private fun updateViewState() {
        if (!loggedIn) {
            mutableViewState.value = InvitationAction.Skip
        } else if (!updateChecked) {
            // This branch leaves updateChecked false, so a later call must set it through
            // onUpdateChecked or onFlowFinished.
            checkAppUpdate()
        } else if (!invitationDismissed && pendingInvitation != null) {
            mutableViewState.value = InvitationAction.ShowInvitationHandler(firstStart = true)
        } else if (!consentGiven) {
            mutableViewState.value = InvitationAction.Confirm
        } else {
            mutableViewState.value = InvitationAction.Reset
        }
    }

    fun dismissInvitation() {
        invitationDismissed = true
        // Clearing the invitation along with the flag makes the next check fall through to the
        // consent or Reset branch.
        pendingInvitation = null
        updateViewState()
    }

    private fun checkAppUpdate() {
        // Decline marks the check as in progress until a result arrives.
        mutableViewState.value = InvitationAction.Decline

        viewModelScope.launch(coroutineContext) {
            when (getUpdateChecker().execute(currentAppVersion)) {
                AppUpdateResult.NoUpdate -> onUpdateChecked()
                AppUpdateResult.OptionalUpdate -> {
                    mutableDialogState.value =
                        AppUpdateDialogState(show = true, canSkipUpdate = true)
                }
                AppUpdateResult.ForceUpdate -> {
                    mutableDialogState.value =
                        AppUpdateDialogState(show = true, canSkipUpdate = false)
                }
                else -> Unit
            }
        }
    }

    /**
     * Hides any update dialog before updateChecked is set and the state is evaluated again.
     */
    fun onUpdateChecked() {
        mutableDialogState.value = AppUpdateDialogState(show = false, canSkipUpdate = false)
        updateChecked = true
        updateViewState()
    }

    /**
     * Does not evaluate the state again, so the value is only read on the next updateViewState
     * call.
     */
    fun setPendingInvitation(pendingInvitation: String?) {
        this.pendingInvitation = pendingInvitation
    }

    fun handleInvitation() {
        viewModelScope.launch(coroutineContext) {
            // Does nothing when the user is not logged in.
            if (loggedIn) mutableViewState.value = InvitationAction.ShowInvitationHandler(firstStart = false)
        }
    }

    fun setConsentGiven(consented: Boolean) {
        consentGiven = consented
        updateViewState()
    }

    fun showSplash() {
        mutableViewState.value = InvitationAction.Back
    }

    fun handleUserLogin(redirectUri: String) {
        mutableViewState.value = InvitationAction.Decline

        viewModelScope.launch(coroutineContext) {
            when (val loginResult = begaIdConnection.getClientToken(redirectUri)) {
                is Success -> {
                    loginResult.value

                    loggedIn = true
                    updateViewState()
                }
                is Failure -> {
                    val error = loginResult.error

                    // Tagged with the class name of the coroutine scope running this block
                    val tag = this.javaClass.simpleName
                    Timber.tag(tag).log(Log.ERROR, "Error logging in: ${error.error}. ${error.description}")
                    // loggedIn stays false, so the flow stops at Accept.
                    mutableViewState.value = InvitationAction.Accept
                }
            }
        }
    }

    fun onCreate() {
        viewModelScope.launch(coroutineContext) {
            // The stored session result overwrites loggedIn before the state is evaluated.
            loggedIn = begaIdConnection.isAlreadyLoggedIn()
            updateViewState()
        }
    }
}
