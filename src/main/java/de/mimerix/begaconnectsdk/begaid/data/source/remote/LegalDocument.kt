/*
 * Holds a server legal document; Moshi maps the JSON key identifier to documentIdentifier and
 * rejects any missing or null field.
 */
package de.mimerix.begaconnectsdk.begaid.data.source.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegalDocument(
    @Json(name = "identifier") val documentIdentifier: LegalDocumentIdentifier,
    @Json(name = "name") val name: String,
    @Json(name = "content") val content: String
)
