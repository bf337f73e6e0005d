/*
 * Carries a single on/off flag for a light.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model

data class SwitchLight(
    val on: Boolean
)
