/*
 * Wraps one private brightness Int, which equals and toString still use.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class Brightness(
    private val brightness : Int
)
