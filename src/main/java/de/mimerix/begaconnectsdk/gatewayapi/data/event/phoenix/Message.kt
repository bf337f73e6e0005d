/*
 * Holds one socket message keyed by topic and event; Moshi reads the wire name join_ref into
 * joinRef.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.phoenix

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class Message(
    val topic: String,
    val event: String,
    val payload: Map<String, Any>? = emptyMap(),
    val ref: Int?,
    @Json(name = "join_ref") val joinRef: Int? = null
)
