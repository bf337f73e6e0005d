/*
 * Immutable snapshot of a system's name, lights and connection state. Each update method returns a
 * copy in which only the lights with matching ids are replaced, and a null light list stays null.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import app.event.LightUpdateEvent

data class SystemDetail(
    val name: String?,
    val lights: List<LightShort>?,
    val connected: Boolean? = null
) {

    fun setLightUpdating(lightId: String, isUpdating: Boolean) =
        setLightsUpdating(listOf(lightId), isUpdating)

    /**
     * Each light is checked against the id list with a linear lookup, and ids that match no light
     * are ignored.
     */
    fun setLightsUpdating(lightIds: List<String>, isUpdating: Boolean): SystemDetail {
        val updatedLights = lights?.map { light ->
            if (lightIds.contains(light.id)) {
                light.copy(isUpdating = isUpdating)
            } else {
                light
            }
        }

        return copy(lights = updatedLights)
    }

    fun applyEvent(event: LightUpdateEvent): SystemDetail =
        copy(lights = lights?.map { if (it.id == event.gearId) it.applyEvent(event) else it })
}
