package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import g8.g_2

/**
 * Request body sending the secret under the "invite_secret" key.
 */
data class AcceptInviteRequest(@g_2(name = "invite_secret") val secret: String)
