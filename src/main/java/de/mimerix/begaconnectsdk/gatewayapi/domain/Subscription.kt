package de.mimerix.begaconnectsdk.gatewayapi.domain

/**
 * Represents a subscription for events of a light; also the cache key, where a null sceneId marks
 * a plain light subscription.
 *
 * @property sceneId The optional ID of the scene associated with the subscription.
 * @property lightId The ID of the light to subscribe to.
 */
internal data class Subscription(val sceneId: String?, val lightId: String?)
