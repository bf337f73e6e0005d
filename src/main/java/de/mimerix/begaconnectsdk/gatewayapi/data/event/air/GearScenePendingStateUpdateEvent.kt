package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.SceneUpdatePendingStateEvent
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import com.squareup.moshi.Json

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
    @Json(name = "kgc_id")
    override val kgcId: String,
    @Json(name = "triggered_at")
    override val triggeredAt: String,
    @Json(name = "value")
    override val value: String,
    @Json(name = "gear_id")
    val gearId: String,
    @Json(name = "scene_id")
    val sceneId: String
) : GearEvent<String>() {

    /**
     * This is keyed by both gearId and sceneId. A pending state applies to one scene on one gear,
     * so dropping either id would mix up scenes.
     */
    override fun toCommonEvent(): DeviceEvent {
        // The raw string value goes through DeviceState.fromValue, the same mapping used for the
        // gear pending state.
        return SceneUpdatePendingStateEvent(
            gearId = gearId,
            sceneId = sceneId,
            deviceState = DeviceState.fromValue(value)
        )
    }
}
