/*
 * Waits for the DALI device search and moves the flow forward when a setup status arrives. It
 * collects a flow from a view model shared across the nav_flow_renrevex graph, skips null values,
 * and passes each event and status pair to the presenter built from the navigation argument. The
 * presenter answers with showSetupStatus, which opens the assignment overview, or with
 * navigateBack, which returns to the DALI overview. Both methods check that this fragment is still
 * the current destination before they navigate. The single button reports a continue click to the
 * presenter.
 */
package de.mimerix.begaconnect.renrevex.presentation

import renrevex.setup.presentation.AssignDaliDirections
import renrevex.setup.presentation.SearchDaliDevicesFragmentArgs
import renrevex.setup.presentation.SearchDaliDevicesPresenter
import renrevex.setup.presentation.SearchDaliDevicesView
import renrevex.setup.presentation.WaitForDaliSetupViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import mvp.BaseFragment as BaseMvpFragment
import app.ui.showFragmentSnackbar
import kotlinx.coroutines.launch
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import de.mimerix.begaconnect.R
import ui.binding.ButtonSpaceBinding

class SearchDaliDevicesFragment : BaseMvpFragment<SearchDaliDevicesPresenter, SearchDaliDevicesView>(), SearchDaliDevicesView {

    private var _binding: ButtonSpaceBinding? = null
    private val binding: ButtonSpaceBinding
        get() = _binding!!

    /**
     * Read lazily from the fragment arguments, so args.renreVexWithStatus is resolved only when
     * createPresenter first uses it.
     */
    private val args by navArgs<SearchDaliDevicesFragmentArgs>()

    /**
     * Scoped to the nav_flow_renrevex graph, so every destination in that flow shares this instance
     * while the graph stays on the back stack.
     */
    private val sharedViewModel: WaitForDaliSetupViewModel by navGraphViewModels(R.id.nav_flow_renrevex)

    // =========================================================================
    // Init of parent fragment
    // =========================================================================

    override fun createPresenter() = SearchDaliDevicesPresenter(renreVexWithStatus = args.renreVexWithStatus)

    // =========================================================================
    // Method implementations from View
    // =========================================================================

    override fun showMessage(stringRes: Int?) = showFragmentSnackbar(stringRes)

    override fun showSetupStatus(setupStatus: SetupStatus) {
        // explicitly only show next fragment if the calling fragment is visible.
        val navController = findNavController()
        // A status that arrives after navigation has already left would otherwise trigger a
        // navigate from the wrong destination. The Navigation component throws when the current
        // destination does not define the action.
        if(navController.currentDestination?.id != R.id.search_dali_devices_fragment) {
            return
        }

        // The received status travels as the argument of the assignment overview destination.
        val action = AssignDaliDirections.toAssignDaliDevicesOverview(setupStatus)
        navController.navigate(action)
    }

    override fun navigateBack() {
        // explicitly only exit if the calling fragment is visible.
        val navController = findNavController()
        // The same guard as in showSetupStatus keeps a late presenter call from navigating away
        // from another screen.
        if(navController.currentDestination?.id != R.id.search_dali_devices_fragment) {
            return
        }

        val action = AssignDaliDirections.toDaliOverview()
        navController.navigate(action)
    }

    // =========================================================================
    // View Lifecycle
    // =========================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent container, so the root is not attached here.
        _binding = ButtonSpaceBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment stays on the back
        // stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {

            // Despite the handler's name, this button continues through the presenter rather than
            // going back.
            actionButton.setOnClickListener {
                handleBackClick(it)
            }
        }

        // listen for setup status and signalling command, locally for this fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view lifecycle scope, so collection stops when the view is destroyed
            // and starts again with each new view.
            sharedViewModel.setupStatusFlow().collect { result ->
                if(result == null) return@collect

                // Each non-null value is a pair with the event first and the setup status second.
                val event = result.first
                val setupStatus = result.second
                presenter.onStatusReceived(event, setupStatus)
            }
        }
    }

    // =========================================================================
    // Logic and callbacks
    // =========================================================================

    private fun handleBackClick(v: View) {
        // The presenter decides the outcome and may respond with navigateBack or showSetupStatus.
        presenter.onContinueClicked()
    }
}
