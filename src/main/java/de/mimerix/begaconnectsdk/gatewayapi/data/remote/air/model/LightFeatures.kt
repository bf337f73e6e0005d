package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import json.JsonName
import java.io.Serializable

/**
 * Serializable, unlike the other models here; temperature bounds stay null when absent.
 */
data class LightFeatures(
    val colorable: Boolean,
    val dimmable: Boolean,
    val tunable: Boolean,
    @JsonName(name = "temperature_min") val temperatureMin: Int? = null, // Nullable if not provided
    @JsonName(name = "temperature_max") val temperatureMax: Int? = null, // Nullable if not provided
    @JsonName(name = "separable_channels") val separableChannels: Boolean
) : Serializable
