/*
 * Shows one scene's name and its devices, builds its presenter from the AssignDevicesConfiguration
 * in the navigation arguments, and turns presenter callbacks into view updates, dialogs and
 * navigation. The rename and delete dialogs are shown on parentFragmentManager under fixed tags.
 * After the fragment manager recreates them, onCreate finds them by those tags and reattaches the
 * callbacks. A light chosen on a later screen comes back through this destination's back stack
 * entry SavedStateHandle and goes to presenter.onLightAssigned. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package de.mimerix.begaconnect.scene.presentation.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import net.grandcentrix.either.calladapter.CallError as ApiError
import mvp.BaseFragment
import databinding.FragmentSceneDetailsBinding
import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import decoration.SpacingItemDecoration
import app.dialog.DeleteDialogFragment
import app.dialog.EnterNameDialogFragment
import app.connector.GatewayApi
import de.mimerix.begaconnect.R.id as NavigationIds
import de.mimerix.begaconnect.R.string as StringIds
import net.grandcentrix.either.Result
import app.scenes2.SceneDetailsFragmentArgs as AssignDevicesArgs
import app.scenes2.LightColorTemperatureDirections
import app.scenes2.ListItem
import app.scenes2.SceneDetailsAdapter
import app.scenes2.SceneDetailsPresenter
import app.scenes2.SceneEditView
import app.ui.showFragmentSnackbar

class SceneDetailsFragment : BaseFragment<SceneDetailsPresenter, SceneEditView>(), SceneEditView {

    /**
     * Navigation arguments, read lazily; the first read happens in createPresenter, which takes
     * the configuration from them.
     */
    private val viewModel by navArgs<AssignDevicesArgs>()
    private var binding: FragmentSceneDetailsBinding? = null
    private fun requireBinding(): FragmentSceneDetailsBinding {
        return binding!!
    }

    override fun createPresenter() = SceneDetailsPresenter(viewModel.assignDevicesConfiguration)

    /**
     * Forwards the position, the device id and the new on/off state to the presenter as named
     * arguments.
     */
    private val onDeviceStateChanged: (lightPosition: Int, deviceId: String, newState: Boolean) -> Unit =
        { lightPosition, deviceId, newState -> presenter.onDeviceClicked(lightPosition = lightPosition, deviceId = deviceId, newState = newState) }
    /**
     * The adapter's second callback goes to onDevicesOptionsClicked and passes only the device id.
     */
    private val onDeviceRemoved: (deviceId: String) -> Unit = { presenter.onDevicesOptionsClicked(deviceId = it) }
    private val adapter = SceneDetailsAdapter(onDeviceStateChanged, onDeviceRemoved)

    /**
     * Only position is used to choose the row; that row gets the localized deviceMessage text.
     */
    override fun onDeviceSelected(position: Int, sceneId: String) {
        adapter.setDeviceMessage(position, getString(StringIds.deviceMessage))
    }

    override fun showSceneName(name: String) {
        requireBinding().nameEditText.setText(name)
    }

    override fun renameScene(
        oldName: String,
        doRename: suspend GatewayApi.(newName: String) -> Result<ApiError, Any>,
    ) {
        // doRename is a suspending extension on GatewayApi that the dialog receives; this fragment
        // never calls it itself.
        val dialog = EnterNameDialogFragment.create(
            StringIds.sceneNameDialogTitle,
            StringIds.sceneNameDialogHint,
            oldName,
            doRename
        )
        // This callback is lost when the dialog is restored by the fragment manager, so onCreate
        // reattaches it using the same tag.
        dialog.setOnSavedCallback {
            presenter.updateAssignDevicesConfiguration()
        }
        dialog.show(
            parentFragmentManager,
            "TAG_DIALOG_RENAME_ELEMENT"
        )
    }

    override fun showMessage(stringRes: Int?) = showFragmentSnackbar(stringRes)

    /**
     * Opens the colour temperature editor in SceneEditMode for this scene, with the given light
     * properties as its starting values.
     */
    override fun updateLightProperties(
        sceneId: String,
        lightProperties: LightProperties,
    ) {
        findNavController().currentDestination?.let {
            // The same guard as in the scenes list: if navigation has already left this
            // destination, the call does nothing.
            if (it.id == NavigationIds.fragment_scene_details) {
                findNavController().navigate(
                    LightColorTemperatureDirections.toLightColorTemperature(lightProperties, LightEditMode.SceneEditMode(sceneId = sceneId))
                )
            }
        }
    }

    override fun showDevices(selectableItems: List<ListItem>) {
        adapter.submitList(selectableItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reattach the callbacks to dialogs restored by the fragment manager
        val dialog =
            parentFragmentManager.findFragmentByTag("TAG_DIALOG_RENAME_ELEMENT") as? EnterNameDialogFragment
        dialog?.setOnSavedCallback {
            presenter.updateAssignDevicesConfiguration()
        }
        val deleteDialog =
            parentFragmentManager.findFragmentByTag("TAG_DIALOG_DELETE_ELEMENT") as? DeleteDialogFragment
        deleteDialog?.let { dialogFragment ->
            dialogFragment.setOnDeletedListener {
                dialogFragment.findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSceneDetailsBinding.inflate(inflater)
        val root = requireBinding().root
        return root
    }

    override fun deleteScene(doDelete: suspend GatewayApi.() -> Result<ApiError, Any>) {
        val dialog = DeleteDialogFragment.newInstance(
            StringIds.deleteSceneDialogTitle, StringIds.deleteSceneDialogMessage, doDelete
        )
        dialog.setOnDeletedListener {
            dialog.findNavController().popBackStack()
        }
        // This tag is the same one onCreate uses to find the restored delete dialog.
        dialog.show(parentFragmentManager, "TAG_DIALOG_DELETE_ELEMENT")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        binding.toolbarTitle.setText(StringIds.sceneDetailsTitle)
        binding.devicesTitle.setText(StringIds.sceneDevices)
        binding.deleteButton.setText(StringIds.deleteScene)
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.nameInputLayout.setEndIconOnClickListener {
            presenter.onEditNameClicked()
        }
        binding.deleteButton.setOnClickListener {
            presenter.onDeleteClicked()
        }
        with(binding.devicesList) {
            // Uses SpacingItemDecoration's default edge handling, unlike the scenes grid, which
            // passes includeEdge = true.
            addItemDecoration(SpacingItemDecoration(requireContext()))
        }
        binding.devicesList.adapter = adapter
        // The test button is made visible on every view creation, whatever its visibility in the
        // layout.
        with(binding.testButton) {
            visibility = View.VISIBLE
            setOnClickListener {
                presenter.onTestSceneClicked()
            }
        }

        val navController = findNavController()
        // getBackStackEntry throws IllegalArgumentException if fragment_scene_details is not on
        // the back stack.
        val navBackStackEntry = navController.getBackStackEntry(NavigationIds.fragment_scene_details)
        val savedStateHandle = navBackStackEntry.savedStateHandle
        // The observer is bound to viewLifecycleOwner and removed with the view. Because LiveData
        // gives a new observer its latest value, a recreated view passes the last stored light id
        // to onLightAssigned again.
        savedStateHandle.getLiveData<String>("SAVED_STATE_UPDATING_LIGHT_ID").observe(viewLifecycleOwner) { lightId ->
            presenter.onLightAssigned(lightId = lightId)
        }
    }
}
