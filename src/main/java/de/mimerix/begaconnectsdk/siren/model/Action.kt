/*
 * Siren action description. When fields is given and type is omitted, type defaults to the
 * form-urlencoded media type, and otherwise to null.
 */
package de.mimerix.begaconnectsdk.siren.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import http.Method

@JsonClass(generateAdapter = true)
data class Action(
    @Json(name = "class") val classes: List<String>? = null,
    val name: String,
    val method: Method = Method.GET,
    val href: String,
    val title: String? = null,
    val fields: List<Field>? = null,
    val type: String? = if (fields != null) "application/x-www-form-urlencoded" else null,
)
