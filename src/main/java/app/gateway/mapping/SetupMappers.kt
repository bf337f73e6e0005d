/*
 * Converts Siren entities returned during setup into FoundDevice, SetupFinished and SetupStatus.
 * SetupStatusMapper reuses FoundDeviceMapper for each sub-entity classed "found_device". It builds
 * a StatusError only when an error key is present, and it takes the link for
 * PhoenixRel.SETUP_STATUS.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.FoundDevice
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.PhoenixRel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupFinished
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupFinishedStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.StatusError
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.findLinkByRel
import de.mimerix.begaconnectsdk.siren.model.Entity
import app.siren.toSirenAction

object SetupMappers {
    /**
     * A missing id gives an empty id and a missing on flag gives false. Features combine the
     * "features" map, which is empty when absent, with every action converted by toSirenAction.
     */
    val FoundDeviceMapper: (Entity) -> FoundDevice = { entity ->
        FoundDevice(
            id = entity.properties?.get("id") as String? ?: "",
            on = entity.properties?.get("on") as Boolean? ?: false,
            modelNumber = entity.properties?.get("model_number") as? String,
            features = toLightFeatures(entity.properties?.get("features") as Map<String, Any?>? ?: emptyMap(),
                entity.actions?.map { it.toSirenAction() }.orEmpty())
        )
    }

    /**
     * A missing status reaches fromServerValue as null.
     */
    val SetupFinishedMapper: (Entity) -> SetupFinished = { entity ->
        SetupFinished(
            SetupFinishedStatus.fromServerValue(entity.properties?.get("status") as String?)
        )
    }

    /**
     * found_devices must be a Double: 3.0 gives 3, while an Int value or a missing key gives 0. A
     * missing status or protocol is passed as an empty string.
     */
    val SetupStatusMapper: (Entity) -> SetupStatus = { entity ->
        SetupStatus(
            foundDevicesCount = (entity.properties?.get("found_devices") as? Double)?.toInt() ?: 0,
            status = SetupStatus.Status.fromServerValue(entity.properties?.get("status") as String? ?: ""),
            protocol = SetupStatus.Protocol.fromServerValue(entity.properties?.get("protocol") as String? ?: ""),
            foundDevices = entity.entities?.mapNotNull { toFoundDevice(it) },
            error = entity.properties?.let { toStatusError(it) },
            phoenixLink = entity.links?.findLinkByRel(PhoenixRel.SETUP_STATUS)
        )
    }

    // Only sub-entities carrying the "found_device" class are mapped.
    private fun toFoundDevice(entity: Entity): FoundDevice? =
        entity.takeIf { it.classes?.contains("found_device") == true }?.let {
            FoundDeviceMapper.invoke(it)
        }

    /**
     * A map holding only error_message yields StatusError(null, message). A map with neither key
     * yields null.
     */
    private fun toStatusError(result: Map<String, Any?>): StatusError? =
        result.takeIf {
            it.containsKey("error_code") || it.containsKey("error_message")
        }?.let {
            StatusError(
                it["error_code"] as? String,
                it["error_message"] as? String
            )
        }
}
