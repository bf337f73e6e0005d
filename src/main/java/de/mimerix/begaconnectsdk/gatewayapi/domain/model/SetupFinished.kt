package de.mimerix.begaconnectsdk.gatewayapi.domain.model

/**
 * The outcome a DALI setup reports when it finishes.
 */
data class SetupFinished(val status: SetupFinishedStatus) : EntityModel
