/*
 * Moshi model of a weekday-limited trigger based on a sun angle, with snake_case JSON keys mapped
 * onto the two angle enums.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json

data class AstroTrigger(
    override val type: TriggerType,
    override val weekdays: List<Int>,
    val angle: Double,
    @Json(name = "angle_reference")
    val angleReference: AngleReference,
    @Json(name = "angle_direction")
    val angleDirection: AngleDirection
) : Trigger
