/*
 * Fixed fallback map configuration with no address, zoom level 3 and moveMarker off.
 */
package app.geolocation

object MapDefaults {
    val defaultConfiguration = GeolocationViewModel.MapConfiguration(
        latitude = 51.4535062,
        longitude = 7.7382403,
        address = null,
        zoomLevel = 3f,
        moveMarker = false,
    )
}
