/*
 * Wraps a nullable list of short scene entries as an EntityModel.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class ScenesOverview(val scenes: List<SceneShort>?) : EntityModel
