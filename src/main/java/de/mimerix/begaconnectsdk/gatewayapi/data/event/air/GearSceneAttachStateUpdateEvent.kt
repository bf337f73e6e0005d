package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.SceneUpdateEvent
import com.squareup.moshi.Json

/**
 * Event when gear's scene attached state is updated
 *
 * @property kgcId The id of the kgc.
 * @property triggeredAt The timestamp of when it was triggered.
 * @property value Whether the gear is attached to the scene.
 * @property sceneId The id of the scene.
 * @property gearId The id of the gear.
 */
@Keep
data class GearSceneAttachStateUpdateEvent(
    @Json(name = "kgc_id")
    override val kgcId: String,
    @Json(name = "triggered_at")
    override val triggeredAt: String,
    @Json(name = "value")
    override val value: Boolean,
    @Json(name = "scene_id")
    val sceneId: String,
    @Json(name = "gear_id")
    val gearId: String
) : GearEvent<Boolean>() {

    /**
     * The boolean value becomes isConfigured for the pair of gearId and sceneId. Attaching and
     * detaching both come through this one event, told apart only by value.
     */
    override fun toCommonEvent(): DeviceEvent =
        SceneUpdateEvent(
            gearId = gearId,
            sceneId = sceneId,
            isAssignedToScene = value
        )
}
