/*
 * Marker interface extending EntityModel; it declares no members of its own.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

interface RenreVexWithStatus : EntityModel
