package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

/**
 * Defines properties of a light. Includes actual light- and setting-values.
 */
data class LightProperties(val id: String,
                           val name: String? = null,
                           val modelNumber: String? = null,
                           val reachable: Boolean? = null,
                           val lightStatus: LightValues? = null,
                           val lightSettings: LightValues? = null,
                           val lightFeatures: LightFeatures? = null,
                           val namedColors: NamedColorsList? = null,
                           val namedTemperatures: NamedTemperaturesList? = null) : EntityModel {

  /** Indicates if the light supports the dimming level or not */
  val isDimmable = this.lightFeatures?.dimmable ?: false

  /** Indicates if the light supports colors or not */
  val isColorizable = this.lightFeatures?.colorable ?: false

  /** Indicates if the temperature could be adjusted or not */
  val isTunable = this.lightFeatures?.tunable ?: false

  /** Indicates if the colors channels of the light are separately adjustable */
  val hasSeparableChannels = this.lightFeatures?.separableChannels ?: false
}
