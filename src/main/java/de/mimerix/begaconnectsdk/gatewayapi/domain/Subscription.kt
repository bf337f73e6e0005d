package de.mimerix.begaconnectsdk.gatewayapi.domain

/**
 * Represents a subscription for events of a light.
 *
 * @property sceneId The optional ID of the scene associated with the subscription.
 * @property lightId The ID of the light to subscribe to.
 */
data class Subscription(
    private val sceneId: String?,
    val lightId: String
)
