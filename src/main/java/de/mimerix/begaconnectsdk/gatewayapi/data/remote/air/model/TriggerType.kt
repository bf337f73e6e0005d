/*
 * The enum names double as the JSON "type" strings matched in TriggerAdapter.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

enum class TriggerType {
    TIME,
    ASTRO
}
