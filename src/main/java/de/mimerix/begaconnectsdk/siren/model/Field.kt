/*
 * Siren field model read by Moshi: only name is required, and type defaults to "text".
 */
package de.mimerix.begaconnectsdk.siren.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Field(
  @Json(name = "class") val classes: List<String>? = null,
  val name: String,
  val type: String = "text",
  val value: Any? = null,
  val title: String? = null,
  val min: Int? = null,
  val max: Int? = null,
  val step: Float? = null,
)
