package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.ScenePendingStateEvent
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import g8.g_2

/**
 * Represents an event when a scene's pending state is updated.
 *
 * @property kgcId The id of the kgc.
 * @property triggeredAt The timestamp of when it was triggered.
 * @property value The pending state value of the scene.
 * @property gearId The id of the gear.
 * @property sceneId The id of the scene.
 */
@Keep
data class GearScenePendingStateUpdateEvent(
    @g_2(name = "kgc_id")
    override val kgcId: String,
    @g_2(name = "triggered_at")
    override val triggeredAt: String,
    @g_2(name = "value")
    override val value: String,
    @g_2(name = "gear_id")
    val gearId: String,
    @g_2(name = "scene_id")
    val sceneId: String
) : GearEvent<String>() {

    /**
     * This is keyed by both gearId and sceneId. A pending state applies to one scene on one gear,
     * so dropping either id would mix up scenes.
     */
    override fun toCommonEvent(): DeviceEvent {
        // The raw string value goes through DeviceState.fromValue, the same mapping used for the
        // gear pending state.
        return ScenePendingStateEvent(
            id = gearId,
            sceneId = sceneId,
            pendingState = DeviceState.fromValue(value)
        )
    }
}
