/*
 * Pairs a reported total count with the list of Gear items.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class GearList(
    val total: Int,
    val items: List<Gear>
)
