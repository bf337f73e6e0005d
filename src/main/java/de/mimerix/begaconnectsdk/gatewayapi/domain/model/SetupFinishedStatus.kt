/*
 * Parses the server's setup finish result and converts it to SetupStatus.Status. Unlike that
 * enum's parser, an unknown or null value throws IllegalArgumentException here.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

enum class SetupFinishedStatus(val jsonValue: String) {
    SUCCESS("success"),
    PARTIAL_SUCCESS("partial_success"),
    FAILURE("failure");

    /**
     * FAILURE maps to ERROR; it is the only case whose target name differs.
     */
    fun toStatus(): SetupStatus.Status =
        when (this) {
            SUCCESS -> SetupStatus.Status.SUCCESS
            PARTIAL_SUCCESS -> SetupStatus.Status.PARTIAL_SUCCESS
            FAILURE -> SetupStatus.Status.ERROR
        }

    companion object {
        fun fromServerValue(serverValue: String?): SetupFinishedStatus =
            values().firstOrNull { it.jsonValue == serverValue }
                ?: throw IllegalArgumentException("Unsupported SetupFinishedStatus: $serverValue")
    }
}
