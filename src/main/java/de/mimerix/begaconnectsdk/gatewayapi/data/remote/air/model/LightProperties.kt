/*
 * Every field defaults to null, so an instance may carry any subset of light values.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class LightProperties (
    val name: String? = null,
    val level: Int? = null,
    val temperature: Int? = null,
    val color: RGB? = null,
    val address: Int? = null,
    val channels: Channels? = null,
)
