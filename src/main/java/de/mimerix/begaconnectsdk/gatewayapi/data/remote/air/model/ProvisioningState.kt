/*
 * Holds an id, a name and a completion flag for provisioning.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class ProvisioningState(
    val id: String,
    val name: String,
    val completed: Boolean
)
