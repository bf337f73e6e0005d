/*
 * Carries an optional error code and an optional error message.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class StatusError(
    val errorCode: String?,
    val errorMessage: String?,
) : EntityModel
