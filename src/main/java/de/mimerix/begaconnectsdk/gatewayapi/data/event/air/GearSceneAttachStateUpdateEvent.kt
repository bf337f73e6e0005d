package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.SceneUpdateEvent
import g8.g_2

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
    @g_2(name = "kgc_id")
    override val kgcId: String,
    @g_2(name = "triggered_at")
    override val triggeredAt: String,
    @g_2(name = "value")
    override val value: Boolean,
    @g_2(name = "scene_id")
    val sceneId: String,
    @g_2(name = "gear_id")
    val gearId: String
) : GearEvent<Boolean>() {

    /**
     * The boolean value becomes isConfigured for the pair of gearId and sceneId. Attaching and
     * detaching both come through this one event, told apart only by value.
     */
    override fun toCommonEvent(): DeviceEvent =
        SceneUpdateEvent(
            id = gearId,
            sceneId = sceneId,
            isConfigured = value
        )
}
