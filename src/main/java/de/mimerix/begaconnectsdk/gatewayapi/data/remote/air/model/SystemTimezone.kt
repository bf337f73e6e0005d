/*
 * Wraps a single timezone string in a value type.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class SystemTimezone(val timezone: String)
