package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

import app.event.LightUpdateEvent

/**
 * Defines short properties of a light.
 */
data class LightShort(val id: String,
                      val name: String? = null,
                      val model: String? = null,
                      val modelNumber: String? = null,
                      val lightFeatures: LightFeatures? = null,
                      val reachable: Boolean? = null,
                      val on: Boolean? = null,
                      val level: Int? = null,
                      val isAssignedToScene: Boolean? = null,
                      val isUpdating: Boolean = false) : EntityModel {
  /**
   * Returns a copy and leaves this instance unchanged; null clears the scene assignment rather
   * than keeping it.
   */
  fun withIsAssignedToScene(isAssignedToScene: Boolean?): LightShort {
    return copy(isAssignedToScene = isAssignedToScene)
  }

  /**
   * Returns a copy with only the updating flag changed.
   */
  fun withIsUpdating(isUpdating: Boolean): LightShort {
    return copy(isUpdating = isUpdating)
  }

  /**
   * Applies a update event to the light short and returns a new light short object.
   *
   * @param event a [LightUpdateEvent]
   */
  internal fun applyEvent(event: LightUpdateEvent): LightShort {

    // Only reachability, power and level are taken; the event's brightness becomes level, and
    // colour and temperature fields are ignored. Null event fields keep the current values.
    return this.copy(
        reachable = event.reachable ?: reachable, on = event.on ?: on, level = event.brightness ?: level)
  }
}
