/*
 * Hosts the manage-users screen as a Compose view and wires it to its view model. onCreateView
 * starts forwarding the view model's events to InviteEventCollector, then returns a ComposeView
 * that draws UsersScreenContent from the view model's state inside AppTheme.
 */
package de.mimerix.begaconnect.usermanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import manageusers.ManageUsersViewModel
import manageusers.ManageUsersViewModelFactory
import unnamed.AppTheme

class ManageUsersFragment : Fragment() {

    /**
     * Created lazily through the factory on first access and kept across configuration changes by
     * the fragment's view model store.
     */
    private val viewModel: ManageUsersViewModel by viewModels { ManageUsersViewModelFactory() }

    companion object {
        // Lets the screen content outside this class reach the fragment's view model.
        fun viewModelOf(fragment: ManageUsersFragment): ManageUsersViewModel = fragment.viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Collection runs only while the fragment is at least started and is suspended otherwise.
        lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect(InviteEventCollector(this@ManageUsersFragment))
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // Subscribes during composition, so each new state value recomposes the screen.
                val state = viewModel.state.collectAsState()
                AppTheme {
                    UsersScreenContent(this@ManageUsersFragment, state)
                }
            }
        }
    }
}
