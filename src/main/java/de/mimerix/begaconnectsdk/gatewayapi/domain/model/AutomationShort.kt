/*
 * Condensed automation holding a single Trigger instead of option lists, plus updating and
 * provisioning flags.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class AutomationShort(val id: String, val name: String, val hour: Int, val minute: Int, val timezone: String, val trigger: Trigger, val weekdays: List<AutomationDay>, val isUpdating: Boolean, val provisioningComplete: Boolean) : EntityModel
