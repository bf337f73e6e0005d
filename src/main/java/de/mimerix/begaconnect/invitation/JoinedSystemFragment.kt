/*
 * Confirms that a system was joined, showing the system name from the navigation arguments in the
 * success message. The continue button and the system back press both lead to navigateAway. That
 * method sends the activity's start graph to the loading destination and tells the start view
 * model that the invitation is dismissed.
 */
package de.mimerix.begaconnect.invitation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import databinding.FragmentJoinedSystemBinding
import de.mimerix.begaconnect.R
import app.cylenia.JoinedSystemFragmentArgs
import app.start.StartViewModel
import app.start.StartupDirections

class JoinedSystemFragment : Fragment() {
    private val navController by lazy {
        (requireActivity()
            .supportFragmentManager
            .findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment)
            .navController
    }

    /**
     * Despite its name this holds the navigation arguments; only systemName is read.
     */
    private val joinedViewModel by navArgs<JoinedSystemFragmentArgs>()

    /** The start's gates, told that the invitation is handled. */
    private val startViewModel: StartViewModel by activityViewModels()

    /**
     * Enabled from creation, so back never simply pops this screen and always goes through
     * navigateAway.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateAway()
        }
    }

    /**
     * Navigate to start destination, which then goes on past the invitation this screen handled.
     */
    private fun navigateAway() {
        // Navigation happens first; the dismissal then lets the start flow move past the
        // invitation.
        navController.navigate(StartupDirections.toLoading())
        startViewModel.dismissInvitation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val viewBinding = FragmentJoinedSystemBinding.inflate(inflater)
        viewBinding.messageText.text = getString(R.string.manage_users_invitation_success_message, joinedViewModel.systemName)
        viewBinding.continueButton.setOnClickListener { navigateAway() }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed and re-added for a new view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }
}
