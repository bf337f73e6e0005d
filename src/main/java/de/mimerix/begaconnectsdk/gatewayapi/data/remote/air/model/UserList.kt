/*
 * Pairs a list of User items with an integer total given alongside them.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

data class UserList(
    val total: Int,
    val items: List<User>
)
