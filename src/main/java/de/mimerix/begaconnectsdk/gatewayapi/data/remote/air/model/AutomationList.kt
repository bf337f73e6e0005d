/*
 * Holds a total count beside the automation items, with no check that the two match.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class AutomationList(
    val total: Int,
    val items: List<Automation>
)
