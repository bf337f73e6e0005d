/*
 * Shows the system overview: a device list or grid, a display-style bar, scene dialogs in Compose
 * views, and navigation to detail screens. The presenter drives it through the SystemView
 * callbacks: showSystem binds data to the views, and the show* methods navigate or give feedback.
 * The adapter's childrenDisplayStyle is shared state: applyDisplayStyle sets it from the
 * activity-scoped view model, and the span lookup reads it. Anything that reads binding must run
 * between onCreateView and onDestroyView.
 */
package de.mimerix.begaconnect.systemoverview.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.calendar.SceneDialog
import app.calendar.SceneNameLabels
import app.colorlight.LightFragmentDirections
import app.connection.ActionIds
import app.connection.ChildrenDisplayStyle
import app.connection.DeviceItemsAdapter
import app.connection.DeviceItemsViewModel
import app.connection.LightNavActions
import app.connection.LightsDisplayViewModel
import de.mimerix.begaconnect.R
import app.connection.SystemPresenter
import app.connection.SystemView
import app.connection.SystemViewModel
import app.connection.drawDisplayStyleBar
import mvp.BaseFragment
import app.dialog.EnterNameDialog
import app.ui.showComingSoonToast
import app.ui.showFragmentSnackbar
import db.FragmentSystemBinding
import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import decoration.SpacingItemDecoration
import unnamed.AppTheme

class SystemFragment : BaseFragment<SystemPresenter, SystemView>(), SystemView {

    /**
     * Non-null only from onCreateView until onDestroyView. The binding getter uses !!, so any read
     * outside that window throws a NullPointerException.
     */
    private var _binding: FragmentSystemBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so fragments of the same activity share this instance, and the
     * chosen style outlives this view.
     */
    private val viewModel: LightsDisplayViewModel by activityViewModels()

    /**
     * Built when the fragment is constructed, so it outlives each view and keeps its data across
     * view recreation. The click lambdas read presenter only when a click happens.
     */
    private val adapter = DeviceItemsAdapter(
        childrenDisplayStyle = ChildrenDisplayStyle.GRID,
        onItemClicked = { presenter.onDeviceClicked(it) },
        onSettingsClicked = { presenter.onDeviceSettingsClicked(it) },
    )

    override fun createPresenter() = SystemPresenter()

    override fun showMessage(stringRes: Int?) {
        showFragmentSnackbar(stringRes)
    }

    override fun showUnsupportedStatus() = showMessage(R.string.daliSetupUnsupported)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The result of super is ignored; the returned root comes from this fragment's own
        // binding. It is inflated with no parent, so the container is not used to resolve the
        // root's layout params.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSystemBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed with the view. Because it is
        // created enabled, every back press goes to presenter.onHomeClicked instead of the default
        // back handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    presenter.onHomeClicked()
                }
            }
        )

        binding.systemRecycler.adapter = adapter
        binding.systemRecycler.addItemDecoration(
            SpacingItemDecoration(binding.systemRecycler.context, includeEdge = true)
        )
        (binding.systemRecycler.layoutManager as? GridLayoutManager)?.apply {
            // The lookup reads the adapter's style on every layout pass, so spans follow the
            // latest applyDisplayStyle. In LIST the span count is 1 and every item returns 1, so
            // each item takes a full row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // In grid mode, items of view type 184694 span both columns
                override fun getSpanSize(position: Int): Int =
                    if (adapter.childrenDisplayStyle != ChildrenDisplayStyle.LIST &&
                        adapter.getItemViewType(position) == 184694
                    ) {
                        2
                    } else {
                        1
                    }
            }
        }

        binding.systemCreateDevice.setOnClickListener { onCreateDeviceClicked(it) }

        // The bar recomposes whenever nextStyle emits. Toggling goes through the view model, and
        // the style flow collected below then applies the change.
        binding.displayStyleView.setContent {
            AppTheme {
                val style = viewModel.nextStyle.collectAsState()
                drawDisplayStyleBar(
                    style.value,
                    presenter::switchAllLightsOn,
                    presenter::switchAllLightsOff,
                    viewModel::toggleStyle
                )
            }
        }

        // Both dialogs share one Compose host, and each one's visibility comes from a presenter
        // flow. Creating a scene from the empty-automations dialog goes through
        // dismissAndShowDialog, which is expected to open the name dialog below.
        binding.dialogView.setContent {
            val showNoAutomationsDialog by presenter.noAutomationsVisible.collectAsState()
            SceneDialog(
                isVisible = showNoAutomationsDialog,
                onCreateScene = { presenter.dismissAndShowDialog() },
                onCancel = { presenter.dismissNoAutomationsDialog() },
            )
            val dialogState by presenter.dialogState.collectAsState()
            EnterNameDialog(
                titleRes = SceneNameLabels.TITLE,
                labelRes = SceneNameLabels.LABEL,
                uiState = dialogState,
                onDismissed = presenter::hideDialog,
                onConfirmed = presenter::onSceneNameDialogConfirmed,
            )
        }

        // Collects for the view's lifecycle and calls applyDisplayStyle, which reads binding;
        // the collection ends with the view, before the binding is nulled.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.style.collect {
                applyDisplayStyle(it)
            }
        }
    }

    /**
     * Called by the presenter, possibly many times. Each call rebinds the add-button callbacks and
     * collapses the add menu again.
     */
    override fun showSystem(viewModel: SystemViewModel, scrollToTop: Boolean) {
        bindAddButtons()

        binding.run {
            toolbar.title = viewModel.title
            systemEmptyView.visibility =
                if (viewModel.showEmptyView) View.VISIBLE else View.GONE
            systemEmptyFab.setOnClickListener { onEmptyFabClicked(it) }
            systemEmptyFab.visibility =
                if (viewModel.addDevicesVisible) View.VISIBLE else View.GONE

            // Shown for both null and empty lights. The adapter is only updated for a non-null
            // list, though. A null list therefore leaves the previous items in place, while an
            // empty list replaces them.
            systemCreateDevice.visibility =
                if (viewModel.lights.isNullOrEmpty()) View.VISIBLE else View.GONE

            viewModel.lights?.let { its ->
                val devicesTitle = getString(R.string.generic_lights)
                val controlsTitle = getString(R.string.generic_devices)
                adapter.setViewModel(DeviceItemsViewModel(its, devicesTitle, controlsTitle))
            }

            if (scrollToTop) {
                // Scrolls the outer scroll view rather than the recycler, so the toolbar area and
                // the list both return to the top.
                systemScrollView.scrollTo(0, 0)
            }
        }
    }

    /**
     * The style is stored before the span count changes, so the next layout pass sees both. For
     * example, switching to GRID gives a span count of 2: an item of the full-width type takes a
     * whole row, and the others sit two per row.
     */
    private fun applyDisplayStyle(style: ChildrenDisplayStyle) {
        adapter.childrenDisplayStyle = style
        (binding.systemRecycler.layoutManager as? GridLayoutManager)?.let { layoutManager ->
            when (style) {
                ChildrenDisplayStyle.LIST -> layoutManager.spanCount = 1
                ChildrenDisplayStyle.GRID -> layoutManager.spanCount = 2
            }
        }
        // Rebinds every existing row so the adapter's items redraw in the new style without any
        // structural change; with zero items nothing happens.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private fun bindAddButtons() {
        binding.systemFab.apply {
            onAddDeviceClicked = { presenter.onAddDeviceClicked() }
            onAddSceneClicked = { presenter.showDialog() }
            onAddAutomationClicked = { presenter.onAddAutomationClicked() }
            collapse()
        }
    }

    private fun onCreateDeviceClicked(view: View) {
        presenter.onAddDeviceClicked()
    }

    private fun onEmptyFabClicked(view: View) {
        presenter.onAddDeviceClicked()
    }

    override fun openSettings() {
        findNavController().navigate(R.id.nav_settings)
    }

    override fun finish() {
        requireActivity().finish()
    }

    override fun showLightDetail(lightDetail: LightDetail) {
        val navController = findNavController()
        // Skips navigation when the light detail is already the current destination. A repeated
        // call then does not push a second copy.
        if (navController.currentDestination?.id == ActionIds.LIGHT_DETAIL) return
        navController.navigate(
            LightFragmentDirections.toDeviceDetails(
                lightDetail,
            )
        )
    }

    override fun showRenreVex(setupDali: RenreVexWithStatus) {
        val navController = findNavController()
        // Navigates only while the system screen is current, so calls that arrive after leaving it
        // are dropped.
        if (navController.currentDestination?.id != ActionIds.SYSTEM) return
        navController.navigate(
            LightNavActions.actionToRenreVexDevices(setupDali)
        )
    }

    override fun showAutomation(automationDetail: AutomationDetail) {
        // Navigates without checking the current destination, unlike the sibling methods.
        findNavController().navigate(
            LightNavActions.actionToAutomationDetails(automationDetail)
        )
    }

    override fun showAssignDevices(assignDevicesConfiguration: AssignDevicesConfiguration) {
        val navController = findNavController()
        if (navController.currentDestination?.id != ActionIds.SYSTEM) return
        navController.navigate(
            LightNavActions.actionToSceneDetails(assignDevicesConfiguration)
        )
    }

    override fun showLightProperties(lightProperties: LightProperties) {
        val navController = findNavController()
        if (navController.currentDestination?.id != ActionIds.SYSTEM) return
        navController.navigate(
            LightNavActions.actionToLightColorTemperature(
                lightProperties = lightProperties,
                editMode = LightEditMode.DefaultEditMode,
            )
        )
        // Collapses the add menu after the navigation request has been made.
        binding.systemFab.collapse()
    }

    override fun showComingSoon() {
        requireContext().showComingSoonToast()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later binding reads fail fast and the fragment no longer holds
        // the destroyed view hierarchy; the adapter stays alive for the next view.
        _binding = null
    }
}
