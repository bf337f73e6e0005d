/*
 * Moshi model of one connector with its identity, firmware, connection, signal, gear count and
 * location fields. It implements java.io.Serializable, so Java serialization of an instance
 * succeeds only if GeolocationDetails and ProductType are serializable too.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import java.io.Serializable

data class ZalveRen(
    val id: String,
    @Json(name = "serial_number")
    val serial: String?,
    @Json(name = "code")
    val iccid: String?,
    val name: String?,
    @Json(name = "firmware_version")
    val firmwareVersion: String?,
    val timezone: String?,
    val connected: Boolean,
    @Json(name = "signal_strength")
    val signalStrength: Int?,
    @Json(name = "gears_count")
    val gearsCount: Int?,
    val location: GeolocationDetails?,
    @Json(name = "product_type")
    val productType: ProductType
) : Serializable
