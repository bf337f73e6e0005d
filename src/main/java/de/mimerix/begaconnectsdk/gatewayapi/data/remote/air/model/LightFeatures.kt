/*
 * Describes which light capabilities a gear supports; @Json maps temperature_min, temperature_max
 * and separable_channels keys, and Serializable allows Java object serialization.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json
import java.io.Serializable

data class LightFeatures(
    val colorable: Boolean,
    val dimmable: Boolean,
    val tunable: Boolean,
    @Json(name = "temperature_min") val temperatureMin: Int? = null, // Nullable if not provided
    @Json(name = "temperature_max") val temperatureMax: Int? = null, // Nullable if not provided
    @Json(name = "separable_channels") val separableChannels: Boolean
) : Serializable
