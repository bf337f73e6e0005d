package de.mimerix.begaconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.start.StartViewModel

/**
 * Subscribes to navigation results that other screens pass back through the saved state handle.
 */
class LoadingFragment : Fragment() {

    private val viewModel: StartViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the invitation screen reports that it was handled, go back
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("SAVED_STATE_INVITATION_HANDLED")
            ?.observe(viewLifecycleOwner) {
                // Popping happens before the dismissal, so the loading screen leaves the back
                // stack first and the view model then records that the invitation was seen.
                findNavController().popBackStack()
                // invitation has been seen
                viewModel.dismissInvitation()
            }
        // Forward the system selection result to the view model
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("SAVED_STATE_SYSTEM_SELECTED")
            ?.observe(viewLifecycleOwner) {
                // The selected flag is passed through unchanged, so false is forwarded as well as
                // true.
                viewModel.setConsentGiven(it)
            }
    }
}
