/*
 * Siren entity with optional classes, properties, nested sub-entities of the same type, actions
 * and links. Every field defaults to null when it is absent.
 */
package de.mimerix.begaconnectsdk.siren.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Entity(
    @Json(name = "class") val classes: List<String>? = null,
    val properties: Map<String, Any?>? = null,
    val entities: List<Entity>? = null,
    val actions: List<Action>? = null,
    val links: List<Link>? = null,
    val href: String? = null,
    val title: String? = null,
    val rel: List<String>? = null,
)
