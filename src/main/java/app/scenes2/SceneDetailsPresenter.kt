/*
 * Keeps the scene's AssignDevicesConfiguration as the presenter's only state and replaces it after
 * each change instead of changing it in place. Every showConfiguration call redraws the name and
 * the light list from it. A light toggle first marks the light as updating, then sends the add or
 * remove request. Afterwards it clears the mark and, on success, flips the light's assignment.
 */
package app.scenes2

import android.os.SystemClock
import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import mvp.safeDeliverToView
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import org.koin.core.component.inject

/**
 * The details of a scene: its name and the system's lights, ticked when they belong to the scene.
 * Tapping a light puts it into the scene or takes it out, its options open the light sheet with
 * the light's values in the scene; the scene can be renamed, deleted and tested.
 */
class SceneDetailsPresenter(
    private var assignDevicesConfiguration: AssignDevicesConfiguration,
    coroutineContext: CoroutineContext = Dispatchers.Main,
    elapsedRealtime: () -> Long = SystemClock::elapsedRealtime,
) : ConnectionHandlerPresenter<SceneEditView>(elapsedRealtime, coroutineContext) {

    private val gatewayApi by inject<GatewayApi>()

    /**
     * Read from the current configuration, so it follows a reload.
     */
    private val sceneId get() = assignDevicesConfiguration.id

    override fun onViewAttached(view: SceneEditView) {
        super.onViewAttached(view)
        showConfiguration()
    }

    private fun showConfiguration() = safeDeliverToView {
        showSceneName(assignDevicesConfiguration.name.orEmpty())
        showDevices(SceneDetailsAdapter.mapToItems(assignDevicesConfiguration.devices))
    }

    /** [newState] is whether the light is in the scene now: a light in it is taken out, any other put in. */
    fun onDeviceClicked(lightPosition: Int, deviceId: String, newState: Boolean) {
        // An id that is not in the configuration is ignored.
        val light = assignDevicesConfiguration.devices.firstOrNull { it.id == deviceId } ?: return
        assignDevicesConfiguration = assignDevicesConfiguration.withLightUpdating(deviceId, true)
        showConfiguration()
        coroutineScope.launchTask {
            // For example, a light already in the scene arrives with newState true and is removed;
            // a light not in it is added with its full data.
            val result = if (newState) gatewayApi.removeLightFromScene(sceneId, deviceId) else gatewayApi.addLightToScene(sceneId, light)
            // The updating mark is cleared whatever the result. On failure the view is told
            // through onDeviceSelected instead of being redrawn.
            assignDevicesConfiguration = assignDevicesConfiguration.withLightUpdating(deviceId, false)
            when (result) {
                is Success -> {
                    // The assignment becomes the opposite of newState, so a light that was removed
                    // shows unticked.
                    assignDevicesConfiguration = assignDevicesConfiguration.withLightAssigned(deviceId, !newState)
                    showConfiguration()
                }
                is Failure -> handleViewError(result.error) {
                    logError(result.error.throwable, "Failed to change the scene's lights")
                    safeDeliverToView { onDeviceSelected(lightPosition, deviceId) }
                }
            }
        }
    }

    /** Opens the light sheet with the light's values in this scene. */
    fun onDevicesOptionsClicked(deviceId: String) {
        coroutineScope.launchTask {
            gatewayApi.getLightPropertiesOfScene(sceneId, deviceId).foldWithErrorHandler { properties ->
                safeDeliverToView { updateLightProperties(sceneId, properties) }
            }
        }
    }

    /** The light sheet changed the light's values in the scene: the scene is loaded again. */
    fun onLightAssigned(lightId: String) {
        // The light shows as updating until the reload below replaces the whole configuration.
        assignDevicesConfiguration = assignDevicesConfiguration.withLightUpdating(lightId, true)
        updateAssignDevicesConfiguration()
    }

    fun updateAssignDevicesConfiguration() {
        coroutineScope.launchTask {
            gatewayApi.getAssignDevicesConfiguration(sceneId).foldWithErrorHandler {
                // The fetched configuration replaces the local one entirely, including any
                // updating marks.
                assignDevicesConfiguration = it
                showConfiguration()
            }
        }
    }

    fun onEditNameClicked() {
        // Captured now, so the rename callback uses this scene's id even if the configuration is
        // replaced before the user confirms.
        val sceneId = sceneId
        safeDeliverToView {
            renameScene(assignDevicesConfiguration.name.orEmpty()) { newName -> renameGroup(sceneId, newName) }
        }
    }

    fun onDeleteClicked() {
        val sceneId = sceneId
        safeDeliverToView { deleteScene { deleteScene(sceneId) } }
    }

    fun onTestSceneClicked() {
        coroutineScope.launchTask {
            // Only errors are handled; a success needs no view update.
            gatewayApi.activateScene(sceneId).foldWithErrorHandler { }
        }
    }
}
