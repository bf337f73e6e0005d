/*
 * Moshi model of a named automation that pairs one Trigger with an optional scene Command. The
 * pending state and provisioning fields default to null, so callers may leave them out when
 * building one.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState

data class Automation(
    val id: String?,
    val name: String,
    val trigger: Trigger,
    val command: Command?,
    @Json(name = "pending_state")
    val pendingState: DeviceState? = null,
    @Json(name = "provisioning_complete")
    val provisioningComplete: Boolean? = null,
    @Json(name = "provisioning_states")
    val provisioningStates: List<ProvisioningState>? = null
)
