package de.mimerix.begaconnectsdk.begaid.data.source.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The legal documents the identity server sends for one request.
 */
@JsonClass(generateAdapter = true)
data class LegalDocuments(
    @Json(name = "entities") val documents: List<LegalDocument>
)
