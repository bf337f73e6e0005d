package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

/**
 * The connector a gear is attached to.
 */
data class Connector(
    val id: String,
    val name: String?
)
