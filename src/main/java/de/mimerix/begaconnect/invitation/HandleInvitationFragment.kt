/*
 * Accepts a pending system invitation once per fragment instance and reacts to the outcome
 * reported by the activity-scoped join view model. A collector on the view lifecycle handles each
 * event. It first clears the pending invitation in the start view model, then does one of three
 * things: it closes on Idle, navigates to the joined-system screen on JoinedSystem, or turns on
 * the error dialog on CyleNiaError. The collector is launched before acceptInvite is called, and a
 * Compose ErrorDialog reads the fragment-scoped view model's state, with its dismissal routed to
 * close().
 */
package de.mimerix.begaconnect.invitation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.Fragment
import kotlinx.coroutines.launch
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.mimerix.begaconnect.R
import app.cylenia.ErrorDialog
import app.cylenia.HandleInvitationFragmentArgs
import app.cylenia.CyleNiaFragmentDirections
import app.cylenia.CyleNiaState
import app.cylenia.CyleNiaViewModel
import app.cylenia.SystemInvitationViewModel
import app.start.StartViewModel
import kotlinx.coroutines.flow.collect

/**
 * Handles a pending system invitation: accepts it and, depending on the result, shows the joined system
 * screen or an error dialog.
 */
class HandleInvitationFragment : Fragment() {
    /**
     * firstStart decides whether close() reports through the previous entry's saved state or
     * navigates up.
     */
    private val navArgs by navArgs<HandleInvitationFragmentArgs>()

    /**
     * Activity-scoped, so it is the same instance other fragments in this activity see.
     */
    private val joinViewModel: SystemInvitationViewModel by activityViewModels()
    private val inviteViewModel: StartViewModel by activityViewModels()
    /**
     * Fragment-scoped; it only holds the dialog's show and isInvalidError state.
     */
    private val invitationViewModel: CyleNiaViewModel by viewModels()

    /**
     * Set once the invite has been accepted, so a recreated view does not accept it again.
     */
    private var inviteAccepted = false

    /**
     * Resolved from the activity's host fragment, so navigation targets the start graph even from
     * nested hosts.
     */
    private val navController by lazy {
        (requireActivity()
            .supportFragmentManager
            .findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment)
            .navController
    }

    /**
     * Close fragment. On first start the handled invitation is reported through the saved state handle.
     */
    private fun close() {
        // On first start this screen does not navigate itself; the previous back stack entry's
        // saved state gets the flag and is left to react to it.
        if (navArgs.firstStart) navController.previousBackStackEntry?.savedStateHandle?.set("SAVED_STATE_INVITATION_HANDLED", true)
        else findNavController().navigateUp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Bound to the view lifecycle, so each recreated view launches a fresh collector.
        viewLifecycleOwner.lifecycleScope.launch {
            joinViewModel.events.collect { event ->
                inviteViewModel.setPendingInvitation(null)
                when (event) {
                    is CyleNiaState.Idle -> {
                        close()
                    }

                    is CyleNiaState.JoinedSystem -> {
                        // Hides the dialog before leaving, so it isn't shown again if the user
                        // comes back.
                        invitationViewModel.updateState(false)
                        val action = CyleNiaFragmentDirections.toJoinedSystemFragment(event.systemName)
                        navController.navigate(action)
                    }

                    is CyleNiaState.CyleNiaError -> {
                        // The error keeps the user on this screen; dismissing the dialog calls
                        // close().
                        invitationViewModel.updateState(true, event.isInvalidError)
                    }
                }
            }
        }

        // Accept the invite
        if (!inviteAccepted) {
            // Set before the call, and only held in this instance; it is not written to
            // savedInstanceState.
            inviteAccepted = true
            joinViewModel.acceptInvite()
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the dialog whenever the view model publishes a new
                // state.
                val state by invitationViewModel.state.collectAsState()

                ErrorDialog(
                    state.show,
                    state.isInvalidError,
                    ) { close() }
            }
        }
    }

    companion object
}
