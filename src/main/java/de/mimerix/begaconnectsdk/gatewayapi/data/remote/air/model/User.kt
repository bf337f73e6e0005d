package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

/**
 * A user of an Air system.
 */
data class User(
    val id: String,
    val email: String
)
