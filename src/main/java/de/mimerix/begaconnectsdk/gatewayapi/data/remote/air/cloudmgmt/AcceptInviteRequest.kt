/*
 * Body for acceptInvite, sending the secret under JSON key invite_secret.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import com.squareup.moshi.Json

data class AcceptInviteRequest(@Json(name = "invite_secret") val secret: String)
