/*
 * Shows a device's details as a Compose screen inside a dialog. The view model is built from the
 * navigation argument's light detail plus an icon resource resolved from its model number and
 * features. The fragment renders the view model's state and passes each screen callback straight
 * to a view model method. While started, it also collects one-off events: NavigateBack leaves the
 * dialog and ShowError shows a snackbar.
 */
package de.mimerix.begaconnect.uicomponents.devicedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.devicedetails.DeviceDetailsDialogFragmentArgs
import app.devicedetails.DeviceDetailsScreen
import de.mimerix.begaconnect.R.style as DeviceDetailsStyle
import app.devicedetails.DeviceDetailsViewModel
import app.devicedetails.DeviceDetailsViewModelFactory
import event.UiEvent
import app.ui.resolveDeviceIconRes
import app.ui.showFragmentSnackbar
import unnamed.AppTheme

/**
 * Compose-based dialog fragment for Device Details
 */
class DeviceDetailsDialogFragment : DialogFragment() {

    private val navArgs by navArgs<DeviceDetailsDialogFragmentArgs>()

    /**
     * This factory lambda runs only when the view model is first created, after the fragment is
     * attached, so requireContext() has a context to resolve the icon.
     */
    private val viewModel: DeviceDetailsViewModel by viewModels {
        DeviceDetailsViewModelFactory(navArgs.lightDetail,
            resolveDeviceIconRes(navArgs.lightDetail.modelNumber, navArgs.lightDetail.lightFeatures, requireContext()))
    }

    /**
     * The dialog window takes its styling from the app's dialog theme resource.
     */
    override fun getTheme(): Int = DeviceDetailsStyle.dialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Observe events
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted pauses this collection while the fragment is below STARTED, and
            // events other than the two handled are ignored.
            viewModel.events.collect { event ->
                when (event) {
                    // navigateUp pops this dialog destination off the back stack.
                    UiEvent.NavigateBack -> findNavController().navigateUp()
                    is UiEvent.ShowError -> showFragmentSnackbar(null)
                    else -> Unit
                }
            }
        }

        // Create ComposeView using Context
        return androidx.compose.ui.platform.ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the screen each time the view model's state emits.
                val state by viewModel.state.collectAsState()

                AppTheme {
                    DeviceDetailsScreen(
                        uiState = state,
                        onDeviceNameChanged = viewModel::onNameChanged,
                        onBackPressed = viewModel::onBackPressed,
                        onSavePressed = viewModel::onSavePressed,
                        onRemoveDeviceClicked = viewModel::showRemoveDialog,
                        onConfirmRemoveDeviceClicked = viewModel::onConfirmRemoveDeviceClicked,
                        onDismissRemoveDeviceClicked = viewModel::hideRemoveDialog
                    )
                }
            }
        }
    }
}
