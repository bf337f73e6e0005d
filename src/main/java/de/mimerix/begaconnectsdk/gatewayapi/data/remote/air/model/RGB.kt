package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import json.JsonName

/**
 * JSON uses single-letter keys r, g and b for the channels.
 */
data class RGB(
    @JsonName(name = "r") val red: Int,
    @JsonName(name = "g") val green: Int,
    @JsonName(name = "b") val blue: Int
)
