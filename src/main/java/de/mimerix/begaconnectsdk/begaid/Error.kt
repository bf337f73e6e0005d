/*
 * Holds a server error body read by a Moshi-generated adapter; each field is nullable, so absent
 * keys become null.
 */
package de.mimerix.begaconnectsdk.begaid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Error information sent by the server.
 */
@JsonClass(generateAdapter = true)
data class Error(
    @Json(name = "error") val error: String?,
    @Json(name = "error_description") val description: String?,
    @Json(name = "client_id") val clientId: String?
) {
    companion object {
        /**
         * Used when no error body arrives; only the client id comes from the caller.
         */
        fun createUnknown(clientId: String) =
            Error("Unknown error", "Server does not send any error information", clientId)
    }
}
