package de.mimerix.begaconnect.automation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.collectAsState
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import automations.AutomationsAdapter
import automations.AutomationsDirections
import automations.AutomationsIds
import automations.AutomationsOverlay
import app.calendar.AutomationsPresenter
import automations.AutomationsStrings
import app.calendar.AutomationsView
import automationsbinding.AutomationsBinding
import base.BaseFragment
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationShort
import decoration.SpacingItemDecoration
import device.isTablet
import app.dialog.EnterNameDialog
import snackbar.showFragmentSnackbar

/**
 * Lists automations in a grid and switches between the list layout and an empty state by moving
 * constraints on the shared content and add button.
 */
class AutomationsFragment :
    BaseFragment<AutomationsPresenter, AutomationsView>(),
    AutomationsView {
        /**
         * Valid only between onCreateView and onDestroyView. The getter below throws outside that
         * window.
         */
        private var _binding: AutomationsBinding? = null
        private val binding get() = _binding!!

        override fun createPresenter() = AutomationsPresenter()

        /**
         * Filled from the root layout in onViewCreated. showAutomations and showEmptyState only
         * change the bottom constraint of the content and reapply it.
         */
        private val constraintSet = ConstraintSet()
        private val adapter =
            AutomationsAdapter { presenter.onAutomationClicked(it) }

        override fun showAutomations(automations: List<AutomationShort>) {
            // Pinning the content bottom to the parent lets the list take the full height.
            constraintSet.connect(
                AutomationsIds.automationsContent,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
            )
            constraintSet.applyTo(binding.listAnchor)

            (binding.addButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The add button sits below the list anchor while the list is shown.
                topToBottom = binding.listAnchor.id
            }.also {
                binding.addButton.layoutParams = it
            }

            binding.addButton.visibility = View.VISIBLE
            binding.emptyStateIcon.visibility = View.GONE
            binding.emptyStateText.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE

            adapter.submitList(automations)
        }

        override fun showToast(
            @StringRes stringRes: Int?,
        ) {
            showFragmentSnackbar(stringRes)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            _binding = AutomationsBinding.inflate(inflater)
            return binding.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            _binding = null
        }

        override fun navigateToDetail(automationDetail: AutomationDetail) {
            findNavController().navigate(
                AutomationsDirections.actionToDetail(
                    automationDetail
                )
            )
        }

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
        ) {
            super.onViewCreated(view, savedInstanceState)

            // Has to run before either show method, or applyTo would apply an empty constraint
            // set.
            constraintSet.clone(binding.root)

            binding.addButton.setOnClickListener { onAddClicked(it) }

            binding.recyclerView.apply {
                adapter = this@AutomationsFragment.adapter
                addItemDecoration(SpacingItemDecoration(context, includeEdge = true))
                (layoutManager as GridLayoutManager).spanCount = if (isTablet(requireActivity())) 2 else 1
            }

            // Compose content overlays the classic views and renders the loading overlay and the
            // naming dialog from the presenter's state flows.
            binding.composeContainer.setContent {
                AutomationsOverlay(
                    loading = presenter.loading.collectAsState().value,
                    onShowDialog = { presenter.showSceneNameDialog() },
                    onHideDialog = { presenter.hideLoading() },
                )
                EnterNameDialog(
                    titleRes = AutomationsStrings.sceneNameDialogTitle,
                    hintRes = AutomationsStrings.sceneNameDialogHint,
                    state = presenter.dialogState.collectAsState().value,
                    onDismissRequested = presenter::onSceneNameDialogDismissed,
                    onConfirmed = presenter::onSceneNameDialogConfirmed,
                )
            }
        }

        private fun onAddClicked(view: View) = presenter.onAddAutomationClicked()

        override fun showEmptyState() {
            // Ends the content at the empty state container so the icon and text stay visible.
            constraintSet.connect(
                AutomationsIds.automationsContent,
                ConstraintSet.BOTTOM,
                AutomationsIds.emptyStateContainer,
                ConstraintSet.BOTTOM,
            )
            constraintSet.applyTo(binding.listAnchor)

            (binding.addButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Top and bottom are both tied to the empty state anchor, which centres the button
                // on it. showAutomations only resets the top, so this bottom constraint stays in
                // place after the list returns.
                topToBottom = binding.emptyStateAnchor.id
                bottomToBottom = binding.emptyStateAnchor.id
            }.also {
                binding.addButton.layoutParams = it
            }

            binding.emptyStateIcon.visibility = View.VISIBLE
            binding.addButton.visibility = View.VISIBLE
            binding.emptyStateText.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }

        override fun navigateToAssignDevices(assignDevicesConfiguration: AssignDevicesConfiguration) {
            // Only navigate while this screen is the current destination
            if (findNavController().currentDestination?.id != AutomationsIds.automationsDestination) {
                return
            }

            findNavController().navigate(
                AutomationsDirections.actionToAssignDevices(
                    assignDevicesConfiguration = assignDevicesConfiguration
                )
            )
        }
    }
