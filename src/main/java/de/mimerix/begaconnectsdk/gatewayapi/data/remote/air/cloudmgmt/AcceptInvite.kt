package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import g8.g_2

/**
 * Response body of an invite acceptance; the field is read from "system_name".
 */
data class AcceptInvite(@g_2(name = "system_name") val systemName: String)
