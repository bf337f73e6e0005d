/*
 * Pairs a reported total count with the list of Scene items.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class SceneList (
    val total: Int,
    val items: List<Scene>
)
