/*
 * Latitude, longitude and address, each nullable, so a partial location can still be held.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class GeolocationDetails(
    val latitude: Double?,
    val longitude: Double?,
    val address: String?
) : EntityModel
