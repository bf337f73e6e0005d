/*
 * Merges a light update event into LightProperties, keeping each existing value wherever the event
 * field is null, and applies the same merge to both status and settings.
 */
@file:JvmName("LightPropertiesKt")

package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import app.event.LightUpdateEvent

internal fun LightProperties.applyEvent(event: LightUpdateEvent): LightProperties {

  // A null lightStatus or lightSettings stays null, so an event never creates these values.
  return this.copy(
      reachable = event.reachable ?: reachable,
      lightStatus = lightStatus?.applyEventToValues(event),
      lightSettings = lightSettings?.applyEventToValues(event))
}

private fun LightValues.applyEventToValues(event: LightUpdateEvent): LightValues {
  return this.copy(
      on = event.on ?: on,
      red = event.red ?: red,
      green = event.green ?: green,
      blue = event.blue ?: blue,
      white = event.white ?: white,
      temperature = event.temperature ?: temperature,
      brightness = event.brightness ?: brightness)
}
