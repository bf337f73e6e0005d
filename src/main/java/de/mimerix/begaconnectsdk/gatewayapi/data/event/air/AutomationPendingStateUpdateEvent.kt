/*
 * Gateway event that reports an automation's pending state, read from snake_case JSON keys.
 * toCommonEvent turns it into the app-wide AutomationUpdatePendingStateEvent, passes the
 * automation id and provisioning flag through unchanged, and converts the string value with
 * DeviceState.fromValue.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.AutomationUpdatePendingStateEvent
import app.event.DeviceEvent
import com.squareup.moshi.Json
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState

@Keep
data class AutomationPendingStateUpdateEvent(
    @Json(name = "kgc_id")
    override val kgcId: String,
    @Json(name = "triggered_at")
    override val triggeredAt: String,
    @Json(name = "value")
    override val value: String,
    @Json(name = "automation_id")
    val automationId: String,
    @Json(name = "provisioning_complete")
    val provisioningComplete: Boolean,
) : GearEvent<String>() {

    override fun toCommonEvent(): DeviceEvent = AutomationUpdatePendingStateEvent(
        automationId,
        provisioningComplete,
        DeviceState.fromValue(value)
    )
}
