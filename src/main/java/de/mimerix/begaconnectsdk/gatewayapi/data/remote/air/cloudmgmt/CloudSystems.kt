package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem

import g8.g_2

/**
 * The system list is read from the "items" field of the response.
 */
data class CloudSystems(@g_2(name = "items") val systems: List<ZalveRenSystem>)
