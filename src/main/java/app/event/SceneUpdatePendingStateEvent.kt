/*
 * Scene assignment for one gear, paired with a required device state that is passed to the base
 * class.
 */
package app.event

import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState

data class SceneUpdatePendingStateEvent(
    val gearId: String,
    val sceneId: String,
    override val deviceState: DeviceState,
) : DeviceEvent(deviceState)
