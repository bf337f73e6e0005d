/*
 * Keys a legal document by four strings read from same-named JSON fields; the generated adapter
 * rejects any missing or null one.
 */
package de.mimerix.begaconnectsdk.begaid.data.source.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegalDocumentIdentifier(
    @Json(name = "type") val type: String,
    @Json(name = "region") val region: String,
    @Json(name = "culture") val culture: String,
    @Json(name = "version") val version: String
)
