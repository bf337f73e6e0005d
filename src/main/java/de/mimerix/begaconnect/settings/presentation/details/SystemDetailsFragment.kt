/*
 * Shows the details screen for one system. Buttons in a view-binding layout pass clicks to
 * SystemDetailsViewModel, and a Compose view hosts the leave and rename dialogs, driven by the
 * view model's uiState. After the view is created, two coroutines tied to the view lifecycle draw
 * systemState into the layout and react to eventFlow by navigating, showing a snackbar or
 * restarting at a start activity. The binding exists only between onCreateView and onDestroyView,
 * and all view access goes through requireBinding.
 */
package de.mimerix.begaconnect.settings.presentation.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import android.content.Intent
import decoration.SpacingItemDecoration
import app.dialog.EnterNameDialog
import de.mimerix.begaconnect.R.string as Strings
import databinding.SystemDetailsBinding
import app.ui.showFragmentSnackbar
import app.connector2.ConnectorListAdapter
import app.connector2.LeaveSystemDialog
import app.connector2.SystemDetailsViewModel
import app.connector2.SystemViewModelFactory
import app.connector2.SystemDetailsArgs
import util.dpToPx
import event.UiEvent

class SystemDetailsFragment : Fragment() {

    private var binding: SystemDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared binding, so callers
     * must stay within the view's lifetime.
     */
    private val requireBinding get() = binding!!

    private val args: SystemDetailsArgs by navArgs()

    /**
     * The view model is scoped to this fragment, and its factory reads args.initialName, so the
     * navigation arguments must be present the first time viewModel is accessed.
     */
    private val viewModel: SystemDetailsViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { SystemViewModelFactory(args.initialName) }
    )

    /**
     * Created once per fragment instance, not per view, and attached to each new connectorsList in
     * onViewCreated.
     */
    private val adapter = ConnectorListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = SystemDetailsBinding.inflate(inflater)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference stops the fragment from holding a destroyed view hierarchy while
        // it waits on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.apply {
            editButton.setOnClickListener(::onEditSystemClicked)
            backButton.setOnClickListener(::onBackClicked)
            connectorsList.adapter = adapter
            // The 20 dp gap is converted to pixels using the current context's screen density.
            connectorsList.addItemDecoration(
                SpacingItemDecoration(
                    requireContext(),
                    20.dpToPx(requireContext())
                )
            )
            leaveButton.setOnClickListener {
                viewModel.showLeaveDialog()
            }
            geolocationButton.setOnClickListener(::onGeolocationClicked)
            manageUsers.setOnClickListener { viewModel.onManageUsersClicked() }
            transferButton.setOnClickListener(::onTransferClicked)
            composeView.apply {
                // Both dialogs read the same uiState snapshot, and each one's visibility comes
                // from its own state field. Showing or closing them therefore happens only through
                // the view model callbacks.
                setContent {
                    val state by viewModel.uiState.collectAsState()

                    LeaveSystemDialog(
                        show = state.showLeaveSystemDialog,
                        onLeaveClicked = viewModel::onLeaveSystemConfirmed,
                        onDismiss = viewModel::dismissLeaveDialog
                    )
                    EnterNameDialog(
                        uiState = state.renameDialogState,
                        titleRes = Strings.editName,
                        onDismissed = viewModel::cancelEditing,
                        onConfirmed = viewModel::confirmSystemRename,
                    )
                }
            }
        }

        // Collection pauses while the view is below STARTED and is cancelled when the view
        // lifecycle is destroyed. This keeps requireBinding from being reached after binding is
        // set to null.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                viewModel.systemState.collect { state ->
                    with(requireBinding) {
                        // A null name shows the noName string here, while the toolbar below
                        // receives the null title unchanged.
                        nameText.text = state.name ?: getString(Strings.noName)
                        manageUsers.isVisible = state.showUserManagement
                        toolbar.title = state.name
                        showTimezone(state.timezone)
                        adapter.submitList(state.connectors)
                    }
                }
            }
            launch {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        UiEvent.NavigateBack -> findNavController().navigateUp()

                        is UiEvent.ShowError -> showFragmentSnackbar(null)

                        // Opens the start activity by its class name and finishes the host
                        // activity, so pressing back cannot return to this screen.
                        UiEvent.Finished -> {
                            startActivity(
                                Intent().setClassName(
                                    requireContext(),
                                    "de.mimerix.begaconnect.StartActivity"
                                )
                            )
                            requireActivity().finish()
                        }

                        is UiEvent.Navigate -> findNavController().navigate(event.destination)
                        else -> Unit
                    }
                }
            }
        }

        // Asks the view model to reload every time a view is created, including when the fragment
        // comes back from the back stack.
        viewModel.refreshSystemSettings()
    }

    private fun onEditSystemClicked(view: View) {
        viewModel.startEditing()
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }

    private fun onGeolocationClicked(view: View) {
        viewModel.onGeolocationClicked()
    }

    private fun onTransferClicked(view: View) {
        viewModel.onRemoveSystemClicked()
    }

    private fun showTimezone(timezone: String?) {

        with(requireBinding) {
            if (timezone.isNullOrBlank()) {
                timezoneTitle.isVisible = false
                // This refers to the binding's timezone view, which the parameter of the same name
                // shadows. Null, empty or whitespace-only input such as " " hides both views,
                // while a value like "UTC" shows the title and the text.
                this.timezone.isVisible = false
                return
            }

            timezoneTitle.isVisible = true
            this.timezone.isVisible = true
            this.timezone.text = timezone

        }
    }
}
