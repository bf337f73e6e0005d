/*
 * Concrete Trigger that adds a time string to the type tag and the weekdays list.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class TimeTrigger(
    override val type: TriggerType,
    override val weekdays: List<Int>,
    val time: String
) : Trigger
