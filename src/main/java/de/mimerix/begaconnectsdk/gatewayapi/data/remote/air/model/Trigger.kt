/*
 * Shared trigger contract; TriggerAdapter reads type to choose the concrete class.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

interface Trigger {
    val type: TriggerType
    val weekdays: List<Int>
}
