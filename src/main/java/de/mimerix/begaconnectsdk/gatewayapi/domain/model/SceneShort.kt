/*
 * Identifies a scene by its id, with an optional display name.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class SceneShort(val id: String, val name: String? = null) : EntityModel
