/*
 * Turns a decoded status map into `LightUpdateEvent` models. When there is no "lights" list, the
 * payload itself is read as one light. An absent or wrongly typed field becomes null instead of
 * failing.
 */
package status

import app.event.LightUpdateEvent
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel

/**
 * Turns a classic connector's "status_update" payload into one light update per light: either a
 * "lights" list of light states or a single light state, each carrying its "id" and the
 * subscribed fields (on, reachable, brightness, red, green, blue, white, temperature).
 */
object StatusUpdateMapper {
    fun map(payload: Map<String, Any>): List<EntityModel> {
        @Suppress("UNCHECKED_CAST")
        val lights = payload["lights"] as? List<Map<String, Any?>> ?: listOf(payload)
        return lights.mapNotNull { light ->
            val id = light["id"] as? String ?: return@mapNotNull null
            LightUpdateEvent(
                gearId = id,
                on = light["on"] as? Boolean,
                reachable = light["reachable"] as? Boolean,
                brightness = (light["brightness"] as? Number)?.toInt(),
                temperature = (light["temperature"] as? Number)?.toInt(),
                red = (light["red"] as? Number)?.toInt(),
                green = (light["green"] as? Number)?.toInt(),
                blue = (light["blue"] as? Number)?.toInt(),
                white = (light["white"] as? Number)?.toInt(),
            )
        }
    }
}
