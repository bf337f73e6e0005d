/*
 * Shows the lights of a DALI setup as a list and lets the user rename them, acting as the view
 * half of an MVP pair. The setup status comes in through the navigation arguments and is handed to
 * the presenter when it is created. The presenter drives the screen through the show and set
 * methods, and list clicks and switch toggles flow back to it through the adapter callbacks. A
 * rename dialog opens only while this destination is current, and saving in it reloads the
 * devices. After recreation, the dialog is found again by its tag so that the reload still
 * happens.
 */
package de.mimerix.begaconnect.renrevex.presentation

import renrevex.setup.presentation.AssignDaliDevicesOverviewPresenter
import renrevex.AssignDaliOverviewViewModel
import renrevex.setup.presentation.LightListAdapter
import renrevex.setup.presentation.LightsListView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import mvp.BaseFragment as BaseMvpFragment
import app.connector.GatewayApi
import app.dialog.EnterNameDialogFragment
import app.ui.showFragmentSnackbar
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import decoration.SpacingItemDecoration
import de.mimerix.begaconnect.R.string as DialogStrings
import de.mimerix.begaconnect.R
import net.grandcentrix.either.Result
import net.grandcentrix.either.calladapter.CallError as ApiError
import ui.binding.ProgressListBinding
import views.setVisible

internal class AssignDaliDevicesOverviewFragment : BaseMvpFragment<AssignDaliDevicesOverviewPresenter, LightsListView>(), LightsListView {

    /**
     * Resolved lazily from the fragment arguments, so setupStatus reads them only on first access.
     */
    private val viewModel by navArgs<AssignDaliOverviewViewModel>()
    private val setupStatus: SetupStatus
        get() = viewModel.setupStatus

    /**
     * Set only between onCreateView and onDestroyView; the non-null binding getter throws outside
     * that window.
     */
    private var _binding: ProgressListBinding? = null
    private val binding: ProgressListBinding
        get() = _binding!!

    /**
     * Built with the fragment, but each lambda reads presenter only when a click or toggle
     * happens, not at construction.
     */
    private val adapter = LightListAdapter(
        onDeviceClicked = { name -> presenter.onDeviceClicked(name) },
        onLightSwitchToggled = { name, isOn -> presenter.onLightSwitchToggled(name, isOn) },
    )

    // =========================================================================
    // Init of parent fragment
    // =========================================================================

    override fun createPresenter() = AssignDaliDevicesOverviewPresenter(setupStatus = setupStatus)

    // =========================================================================
    // Method implementations from View
    // =========================================================================

    override fun showLights(devices: List<LightShort>) = adapter.submitList(devices)

    override fun setPartialSuccessVisible(visible: Boolean) = binding.assignDevicesOverviewPartialSuccessInformation.setVisible(visible)

    override fun setEmptyVisible(visible: Boolean) = binding.assignDevicesOverviewNoDevicesFound.setVisible(visible)

    override fun showMessage(@StringRes stringRes: Int?) = showFragmentSnackbar(stringRes)

    override fun showRenameDialog(
        name: String,
        doRename: suspend GatewayApi.(newName: String) -> Result<ApiError, Any>,
    ) {
        // explicitly only show dialog if the calling fragment is visible.
        if(findNavController().currentDestination?.id != R.id.assignDaliDevicesOverviewFragment) {
            // Skips the dialog when another destination is on top, for example when a rename
            // request arrives after the user has left this screen.
            return
        }

        // doRename becomes the dialog's save action: it runs on a GatewayApi receiver with the
        // entered name and yields a Result.
        val dialog = EnterNameDialogFragment.create(
            title = DialogStrings.renameDeviceTitle,
            message = DialogStrings.enterDeviceName,
            oldName = name,
            doCreate = doRename,
        )
        // Reloading refreshes the list so the new name appears; the renamed device handed to the
        // callback is not used.
        dialog.setOnSavedCallback { renamedDevice ->
            presenter.loadDevices()
        }
        // The tag must match the lookup in onViewCreated, which sets the save callback again after
        // the fragment is recreated.
        dialog.show(parentFragmentManager, "TAG_DIALOG_RENAME_DEVICE")
    }

    override fun setLoadingVisible(visible: Boolean) {
        binding.assignDevicesOverviewLoadingIndicator.isVisible = visible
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
        _binding = ProgressListBinding.inflate(inflater)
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
            // Cancel delegates to the activity's back handling rather than to the presenter.
            cancelButton.setOnClickListener {
                handleBackClick(it)
            }
        }
        setupRecyclerView()

        // hook back callback on dialog from rename device dialog.
        val dialogRename = (parentFragmentManager
            .findFragmentByTag("TAG_DIALOG_RENAME_DEVICE") as? EnterNameDialogFragment)
        // A rename dialog restored by the fragment manager gets its save callback set for this
        // fragment instance; when none is open, the lookup is null and nothing is set.
        dialogRename?.setOnSavedCallback {
            presenter.loadDevices()
        }
    }

    // =========================================================================
    // Logic and callbacks
    // =========================================================================

    private fun setupRecyclerView() {
        val recyclerView = binding.itemList
        // Runs from onViewCreated on each new view, so every RecyclerView instance receives
        // exactly one decoration.
        recyclerView.addItemDecoration(SpacingItemDecoration(requireContext()))
        recyclerView.adapter = adapter
    }

    private fun handleBackClick(v: View) {
        activity?.onBackPressed()
    }
}
