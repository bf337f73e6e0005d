/*
 * Each constant's JSON name equals its value, and fromValue returns null when no constant matches
 * the string.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import com.squareup.moshi.Json

enum class Trigger(val value: String) {
    @Json(name = "sunset")
    SUNSET("sunset"),
    @Json(name = "sunrise")
    SUNRISE("sunrise"),
    @Json(name = "time")
    TIME("time");

    companion object {
        fun fromValue(value: String) = values().find { it.value == value }
    }

}
