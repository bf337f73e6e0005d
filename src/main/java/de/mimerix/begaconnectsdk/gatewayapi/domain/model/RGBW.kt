/*
 * Holds the red, green and blue channel values plus an optional white channel.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class RGBW(val red: Int, val green: Int, val blue: Int, val white: Int?)
