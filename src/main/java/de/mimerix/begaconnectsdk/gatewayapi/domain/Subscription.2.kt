package de.mimerix.begaconnectsdk.gatewayapi.domain

/**
 * Cache key; a null sceneId marks a plain light subscription.
 */
internal data class Subscription(val sceneId: String?, val lightId: String?)
