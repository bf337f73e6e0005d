/*
 * Command that points to a scene by its nullable scene_id.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json

data class Command(
    @Json(name = "scene_id")
    val sceneId: String?
)
