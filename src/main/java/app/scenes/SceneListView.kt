/*
 * Display contract for the scene list, combining two BaseView interfaces. An implementation shows
 * an empty state or a list of SceneShort items.
 */
package app.scenes

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SceneShort
import mvp.BaseView
import app.connection2.BaseView as ConnectionBaseView

interface SceneListView : BaseView, ConnectionBaseView {
    fun showEmptyState()
    fun showScenes(scenes: List<SceneShort>)
    /**
     * This takes the same configuration type as AssignDevicesDirections.toSceneDetails.
     */
    fun showAssignDevices(assignDevicesConfiguration: AssignDevicesConfiguration)
}
