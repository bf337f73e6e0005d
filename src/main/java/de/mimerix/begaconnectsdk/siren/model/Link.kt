/*
 * Siren link model read by Moshi: rel and href are required, while class, title and type default
 * to null.
 */
package de.mimerix.begaconnectsdk.siren.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Link(
  @Json(name = "class") val classes: List<String>? = null,
  val rel: List<String>,
  val href: String,
  val title: String? = null,
  val type: String? = null,
)
