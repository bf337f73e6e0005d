package de.mimerix.begaconnectsdk.gatewayapi.data.event.phoenix

/**
 * WebSocket close codes with their descriptions.
 */
internal enum class CloseCode(val code: Int, val description: String) {
    /**
     * Codes follow the standard WebSocket close code numbering; 1004 to 1006 are absent, so they
     * yield no description.
     */
    NORMAL_CLOSURE(1000, "Normal closure"),

    GOING_AWAY(1001, "Going away"),

    PROTOCOL_ERROR(1002, "Protocol error"),

    ILLEGAL_DATATYPE(1003, "Illegal datatype"),

    MESSAGE_DATA_INCONSISTENT(1007, "Message data inconsistent with message type"),

    MESSAGE_VIOLATES_POLICY(1008, "Message violates policy"),

    MESSAGE_TOO_BIG(1009, "Message too big"),

    SERVER_EXTENSION_MISSING(1010, "Server extension missing"),

    UNEXPECTED_ERROR(1011, "Unexpected error fulfilling the request");

    companion object {
        /**
         * Looks up the description for a given close code.
         *
         * @param code The close code integer used in WebSocket communication.
         * @return A String representing the description for the close code, or null.
         */
        fun fromCode(code: Int): String? {
            // Returns null for codes not listed here, such as 1005 or 1006 or application-defined
            // codes; only the description is returned, not the enum entry.
            return values().find { it.code == code }?.description
        }
    }
}
