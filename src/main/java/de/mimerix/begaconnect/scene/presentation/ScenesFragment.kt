/*
 * Shows the saved scenes in a grid, or an empty-state layout when there are none, and passes user
 * actions to ScenesPresenter. The presenter drives the screen through the SceneListView methods:
 * showScenes and showEmptyState switch layouts, showAssignDevices navigates and showMessage shows
 * a snackbar. The binding exists only between onCreateView and onDestroyView. constraintSet must
 * be cloned from scenesLayout in onViewCreated before either show method applies it. One adapter
 * lives as long as the fragment and is attached to each new RecyclerView.
 */
package de.mimerix.begaconnect.scene.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import mvp.BaseFragment
import databinding.FragmentScenesBinding
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SceneShort
import decoration.SpacingItemDecoration
import app.dialog.EnterNameDialog
import app.dialog.EnterNameDialogState
import de.mimerix.begaconnect.R.id as NavigationIds
import de.mimerix.begaconnect.R.string as StringIds
import app.scenes.AssignDevicesDirections
import app.scenes.SceneListAdapter
import app.scenes.SceneListView
import app.scenes.ScenesPresenter
import app.ui.showFragmentSnackbar
import util.isTablet

class ScenesFragment : BaseFragment<ScenesPresenter, SceneListView>(), SceneListView {
    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws a
     * NullPointerException outside that window.
     */
    private var binding: FragmentScenesBinding? = null
    private fun requireBinding(): FragmentScenesBinding {
        return binding!!
    }
    /**
     * Holds a copy of scenesLayout's constraints. Each show method changes only the bottom edge of
     * scenesContent and then applies the whole set, so every other constraint stays as cloned.
     */
    private val constraintSet = ConstraintSet()

    /**
     * Both callbacks pass only the scene id, and presenter is looked up when the click happens,
     * not when the adapter is built.
     */
    private val adapter: SceneListAdapter =
        SceneListAdapter(
            { scene ->
                presenter.onSceneClicked(scene.id)
            }, { scene ->
                presenter.onSceneOptionsClicked(scene.id)
            }
        )

    override fun showEmptyState() {
        val binding = requireBinding()
        // Ends the content at the bottom of emptyStateContent instead of the parent, so the
        // content area shrinks while the empty-state views show.
        constraintSet.connect(NavigationIds.scenesContent, ConstraintSet.BOTTOM, NavigationIds.emptyStateContent, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.scenesLayout)
        val button = binding.addButton
        // The cast requires addButton's parent to be a ConstraintLayout; any other parent throws a
        // ClassCastException.
        val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
        // Both anchors move to the empty-state anchor, and showScenes resets both when switching
        // back.
        layoutParams.bottomToBottom = binding.emptyStateAnchor.id
        layoutParams.topToTop = binding.emptyStateAnchor.id
        button.layoutParams = layoutParams
        binding.emptyStateTitle.visibility = View.VISIBLE
        binding.emptyStateMessage.visibility = View.VISIBLE
        binding.scenesList.visibility = View.GONE
        binding.addButton.visibility = View.VISIBLE
    }

    override fun showMessage(stringRes: Int?) =
        showFragmentSnackbar(stringRes)

    override fun showAssignDevices(assignDevicesConfiguration: AssignDevicesConfiguration) {
        // Navigates only while this fragment is the current destination, so a repeated call that
        // arrives after navigating away does nothing.
        findNavController().currentDestination?.let { destination ->
            if (destination.id == NavigationIds.scenes_fragment) {
                findNavController().navigate(AssignDevicesDirections.toSceneDetails(assignDevicesConfiguration))
            }
        }
    }

    override fun showScenes(scenes: List<SceneShort>) {
        val binding = requireBinding()
        // Reattaches the content bottom to the parent, which undoes the edge set by
        // showEmptyState.
        constraintSet.connect(NavigationIds.scenesContent, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.scenesLayout)
        val button = binding.addButton
        val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomToBottom = binding.scenesLayout.id
        // Clearing the top anchor leaves the button tied only to the bottom of scenesLayout, not
        // centred on the empty-state anchor.
        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
        binding.addButton.layoutParams = layoutParams
        binding.emptyStateTitle.visibility = View.GONE
        binding.emptyStateMessage.visibility = View.GONE
        binding.scenesList.visibility = View.VISIBLE
        binding.addButton.visibility = View.VISIBLE
        adapter.submitList(scenes)
    }

    override fun createPresenter() = ScenesPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentScenesBinding.inflate(inflater)
        val root = requireBinding().root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        // Must run after inflation and before any show call, because both show methods apply this
        // set to scenesLayout.
        constraintSet.clone(binding.scenesLayout)
        with(binding.scenesList) {
            // The label selects the fragment's adapter field rather than RecyclerView.adapter
            // inside the with block.
            adapter = this@ScenesFragment.adapter
            addItemDecoration(SpacingItemDecoration(context, includeEdge = true))
            (layoutManager as GridLayoutManager).spanCount =
                if (requireActivity().isTablet()) 2 else 1
        }
        binding.addButton.setOnClickListener {
            presenter.showLoading()
        }
        // collectAsState recomposes the dialog whenever the presenter's uiState emits. Dismissing
        // calls hideLoading and confirming calls onSaveSceneClicked.
        binding.composeView.setContent {
            val uiState: EnterNameDialogState by presenter.uiState.collectAsState()
            EnterNameDialog(
                titleRes = StringIds.sceneNameDialogTitle,
                hintRes = StringIds.sceneNameDialogHint,
                uiState = uiState,
                onDismissed = presenter::hideLoading,
                onConfirmed = presenter::onSaveSceneClicked
            )
        }
    }
}
