/*
 * Shows a waiting screen while setup is tried, driven through the WaitForDaliSetupView overrides.
 * The presenter reports progress (attempt count or error code), success, or abort. On success, the
 * status goes into a view model shared across the nav_flow_renrevex graph, and the screen
 * navigates on to the device assignment overview. The binding is valid only between onCreateView
 * and onDestroyView. A Compose dialog is shown while the presenter's state has show set.
 */
package de.mimerix.begaconnect.renrevex.presentation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.collectAsState
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import mvp.BaseFragment
import ui.binding.ComposeLoadingBinding
import daliresources.DaliSetupDialogDefaults
import de.mimerix.begaconnect.R.plurals as DaliSetupStrings
import de.mimerix.begaconnect.R.id as ViewIds
import renrevex.setup.presentation.DaliOverviewDirections
import renrevex.setup.presentation.WaitForDaliSetupPresenter
import renrevex.setup.presentation.WaitForDaliSetupView
import renrevex.setup.presentation.WaitForDaliSetupViewModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import app.dialog.showDialog
import app.ui.showFragmentSnackbar

class WaitForDaliSetupFragment :
    BaseFragment<WaitForDaliSetupPresenter, WaitForDaliSetupView>(),
    WaitForDaliSetupView {
        private var _binding: ComposeLoadingBinding? = null
        private val binding get() = _binding!!
        /**
         * Scoped to the nav_flow_renrevex graph's back-stack entry, so destinations in that graph
         * share this instance and its result.
         */
        private val viewModel: WaitForDaliSetupViewModel by navGraphViewModels(ViewIds.nav_flow_renrevex)

        override fun createPresenter() = WaitForDaliSetupPresenter()

        override fun showMessage(
            @StringRes stringRes: Int?,
        ) {
            showFragmentSnackbar(stringRes)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View {
            super.onCreateView(inflater, container, savedInstanceState)
            _binding = ComposeLoadingBinding.inflate(inflater)
            return binding.root
        }

        override fun showErrorCode(
            errorCode: Int,
        ) {
            // errorCode is treated as a string resource ID; getString throws if it is not one.
            binding.messageText.text = getString(errorCode)
        }

        override fun onDestroyView() {
            super.onDestroyView()
            _binding = null
        }

        override fun showSetupStatus(setupStatus: SetupStatus) {
            // Stores RESULT_OK with the status in the shared view model, then also passes the same
            // status as a navigation argument.
            viewModel.setResult(Activity.RESULT_OK, setupStatus)
            findNavController().navigate(DaliOverviewDirections.toAssignDaliDevicesOverview(setupStatus))
        }

        override fun showSetupAborted() {
            // Leaves through the activity's back handling; nothing happens if the fragment is
            // detached and activity is null.
            activity?.onBackPressed()
        }

        override fun showAttempt(number: Int) {
            // number picks the plural form and also fills its format argument. For example, 3
            // selects the "other" form in English and shows 3.
            binding.messageText.text =
                resources.getQuantityString(DaliSetupStrings.attemptsPlural, number, number)
        }

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
        ) {
            super.onViewCreated(view, savedInstanceState)
            binding.composeContainer.setContent {
                // Both the button and dismissal call resetSetup, and visibility follows each
                // emission of presenter.state.
                showDialog(
                    visible = presenter.state.collectAsState().value.show,
                    title = DaliSetupDialogDefaults.titleRes,
                    messageRes = DaliSetupDialogDefaults.messageRes,
                    buttonTextRes = DaliSetupDialogDefaults.buttonRes,
                    onButtonClick = presenter::resetSetup,
                    onDismissed = presenter::resetSetup,
                )
            }
        }
    }
