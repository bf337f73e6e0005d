/*
 * Describes a device setup run: its status, its protocol and the found device count, plus optional
 * found devices, an error and a PhoenixLink. The nested enums both parse server strings by
 * matching jsonValue but handle unknown input differently. Status falls back to ERROR, while
 * Protocol throws.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class SetupStatus(
    val foundDevicesCount: Int,
    val status: Status,
    val protocol: SetupStatus.Protocol,
    val foundDevices: List<FoundDevice>? = null,
    val error: StatusError? = null,
    val phoenixLink: PhoenixLink? = null,
) : RenreVexWithStatus {
    enum class Status(val jsonValue: String) {

        NEVER_STARTED("never_started"),
        /**
         * Matches the server value "failure", the same string that SetupFinishedStatus.FAILURE
         * uses.
         */
        ERROR("failure"),
        IN_PROGRESS("in_progress"),
        SUCCESS("success"),
        PARTIAL_SUCCESS("partial_success");

        companion object {
            /**
             * Unrecognised strings become ERROR instead of throwing. For example, "cancelled"
             * yields ERROR.
             */
            fun fromServerValue(serverValue: String): Status =
                values().firstOrNull { it.jsonValue == serverValue } ?: ERROR
        }
    }

    enum class Protocol(val jsonValue: String) {
        DALI("dali");

        companion object {
            /**
             * DALI is the only accepted value; any other string, such as "zigbee", throws
             * IllegalArgumentException.
             */
            fun fromServerValue(serverValue: String): Protocol =
                values().firstOrNull { it.jsonValue == serverValue }
                    ?: throw IllegalArgumentException("Unsupported protocol for adding devices: $serverValue")
        }
    }
}
