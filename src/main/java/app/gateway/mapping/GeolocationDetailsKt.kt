/*
 * Builds GeolocationDetails from an entity's latitude, longitude and address properties; safe
 * casts turn missing or mismatched values into null instead of throwing.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.siren.model.Entity

val geolocationMapper: (Entity) -> GeolocationDetails = { entity ->
    GeolocationDetails(
        latitude = entity.properties?.get("latitude") as? Double,
        longitude = entity.properties?.get("longitude") as? Double,
        address = entity.properties?.get("address") as? String
    )
}
