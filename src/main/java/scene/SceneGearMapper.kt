/*
 * Converts one light's stored scene values into `LightValues`. Each colour falls back to the
 * colour field separately, and white comes only from the channels.
 */
package scene

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightValues

/**
 * Turns a light's values in a scene into the classic connector's light values: the channels when
 * set, else the colour, with the level (0 to 254) as brightness in percent.
 */
object SceneGearMapper {
    /**
     * Brightness rounds to the nearest percent: level 127 gives (12700 + 127) / 254 = 50, and
     * level 1 gives 0.
     */
    fun toGearDetails(sceneGear: SceneGear): LightValues = LightValues(
        brightness = sceneGear.level?.let { (it * 100 + 127) / 254 },
        red = sceneGear.channels?.red ?: sceneGear.color?.red,
        green = sceneGear.channels?.green ?: sceneGear.color?.green,
        blue = sceneGear.channels?.blue ?: sceneGear.color?.blue,
        white = sceneGear.channels?.white,
        temperature = sceneGear.temperature,
    )
}
