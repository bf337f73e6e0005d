/*
 * Runs the automation list screen, driven through the AutomationsView overrides: showAutomations
 * and showEmpty switch between list and empty layouts, showAutomationDetail and showAssignDevices
 * navigate, and showMessage shows a snackbar. List taps and the add button are forwarded to the
 * presenter. The view binding exists only between onCreateView and onDestroyView. onViewCreated
 * must copy the root layout into constraintSet before showAutomations or showEmpty runs, because
 * both change that copy and apply it. A Compose container hosts two dialogs that follow the
 * presenter's loading and dialog state.
 */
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
import app.calendar.AutomationListAdapter
import app.calendar.AutomationFragmentDirections
import de.mimerix.begaconnect.R.id as AutomationsIds
import app.calendar.SceneDialog
import app.calendar.AutomationsPresenter
import de.mimerix.begaconnect.R.string as AutomationsStrings
import app.calendar.AutomationsView
import automationsbinding.AutomationsBinding
import mvp.BaseFragment
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationShort
import decoration.SpacingItemDecoration
import util.isTablet
import app.dialog.EnterNameDialog
import app.ui.showFragmentSnackbar

class AutomationsFragment :
    BaseFragment<AutomationsPresenter, AutomationsView>(),
    AutomationsView {
        private var _binding: AutomationsBinding? = null
        /**
         * Throws when read outside the onCreateView to onDestroyView window, because _binding is
         * null there.
         */
        private val binding get() = _binding!!

        override fun createPresenter() = AutomationsPresenter()

        /**
         * Filled from the root layout in onViewCreated. Both show methods reconnect the content
         * bottom on this copy and apply it to listAnchor.
         */
        private val constraintSet = ConstraintSet()
        /**
         * presenter is read only when an item is clicked, so building the adapter here does not
         * need the presenter to exist yet.
         */
        private val adapter =
            AutomationListAdapter { presenter.onAutomationClicked(it) }

        override fun showAutomations(automations: List<AutomationShort>) {
            // Ties the content bottom to the parent bottom. showEmpty ties it to
            // emptyStateContainer instead, so each of the two calls undoes the other.
            constraintSet.connect(
                AutomationsIds.automationsContent,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
            )
            constraintSet.applyTo(binding.listAnchor)

            (binding.addButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Places the add button below the list anchor.
                topToBottom = binding.listAnchor.id
            }.also {
                // Assigning the changed params back makes the view request a new layout with the
                // new constraint.
                binding.addButton.layoutParams = it
            }

            binding.addButton.visibility = View.VISIBLE
            binding.emptyStateIcon.visibility = View.GONE
            binding.emptyStateText.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE

            // The empty-state views are hidden above before the adapter receives the items.
            adapter.submitList(automations)
        }

        override fun showMessage(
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
            // Cleared so the fragment holds no destroyed views; the binding getter throws after
            // this.
            _binding = null
        }

        override fun showAutomationDetail(automationDetail: AutomationDetail) {
            // Passes the full detail object to the details destination as an argument.
            findNavController().navigate(
                AutomationFragmentDirections.actionAutomationDetails(
                    automationDetail
                )
            )
        }

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
        ) {
            super.onViewCreated(view, savedInstanceState)

            // Must come before any show call, since those calls connect and apply this set.
            constraintSet.clone(binding.root)

            binding.addButton.setOnClickListener { onAddClicked(it) }

            binding.recyclerView.apply {
                adapter = this@AutomationsFragment.adapter
                // Adds spacing at the outer edges too. The cast below needs the layout to declare
                // a GridLayoutManager; it uses 2 columns on tablets and 1 otherwise.
                addItemDecoration(SpacingItemDecoration(context, includeEdge = true))
                (layoutManager as GridLayoutManager).spanCount = if (requireActivity().isTablet()) 2 else 1
            }

            // Each dialog recomposes when presenter.loading or presenter.dialog emits. SceneDialog
            // is visible while loading is true.
            binding.composeContainer.setContent {
                SceneDialog(
                    isVisible = presenter.loading.collectAsState().value,
                    onCreateScene = { presenter.showSceneNameDialog() },
                    onCancel = { presenter.hideLoading() },
                )
                EnterNameDialog(
                    titleRes = AutomationsStrings.sceneNameDialogTitle,
                    hintRes = AutomationsStrings.sceneNameDialogHint,
                    uiState = presenter.dialog.collectAsState().value,
                    onDismissed = presenter::dismissSceneNameDialog,
                    onConfirmed = presenter::onSceneNameDialogConfirmed,
                )
            }
        }

        /**
         * The clicked view is ignored.
         */
        private fun onAddClicked(view: View) = presenter.onAddAutomationClicked()

        override fun showEmpty() {
            constraintSet.connect(
                AutomationsIds.automationsContent,
                ConstraintSet.BOTTOM,
                AutomationsIds.emptyStateContainer,
                ConstraintSet.BOTTOM,
            )
            constraintSet.applyTo(binding.listAnchor)

            (binding.addButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Top and bottom are both tied to the anchor's bottom edge, so with the default
                // 0.5 bias the button centers vertically on that edge.
                topToBottom = binding.emptyStateAnchor.id
                bottomToBottom = binding.emptyStateAnchor.id
            }.also {
                binding.addButton.layoutParams = it
            }

            binding.emptyStateIcon.visibility = View.VISIBLE
            binding.addButton.visibility = View.VISIBLE
            binding.emptyStateText.visibility = View.VISIBLE
            // The list is only hidden, not cleared, so the adapter keeps its last submitted items.
            binding.recyclerView.visibility = View.GONE
        }

        override fun showAssignDevices(assignDevicesConfiguration: AssignDevicesConfiguration) {
            // Only navigate while this screen is the current destination
            if (findNavController().currentDestination?.id != AutomationsIds.fragment_automations) {
                // The request is dropped silently. If the screen has already moved on, navigate
                // would throw, because this action is not valid from another destination.
                return
            }

            findNavController().navigate(
                AutomationFragmentDirections.toSceneDetailsFragment(
                    assignDevicesConfiguration = assignDevicesConfiguration
                )
            )
        }
    }
