/*
 * Lists the two sun directions, SUNSET and SUNRISE, that an astro trigger uses.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

enum class AngleDirection {
    SUNSET, SUNRISE
}
