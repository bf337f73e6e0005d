package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

/**
 * Gears default to an empty list when the JSON has none.
 */
data class Scene (
    val id: String,
    val name: String,
    val gears: List<SceneGear> = emptyList() // List of SceneGear objects
)
