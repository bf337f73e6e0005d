/*
 * Full automation record: time and timezone, selectable weekdays, triggers and scenes, plus failed
 * connectors, which may be null.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class AutomationDetail(val id: String, val name: String, val hour: Int, val minute: Int, val timezone: String, val weekdays: List<AutomationDay>, val triggers: List<AutomationTrigger>, val scenes: List<AutomationScene>, val provisioningFailedConnectors: List<String>?) : EntityModel
