/*
 * Reports whether a gear is assigned to a scene; its deviceState stays null.
 */
package app.event

data class SceneUpdateEvent(
    val gearId: String,
    val sceneId: String,
    val isAssignedToScene: Boolean,
) : DeviceEvent()
