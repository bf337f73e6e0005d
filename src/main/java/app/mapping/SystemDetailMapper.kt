/*
 * Turns the lights of a system detail into device list items, and returns null rather than an
 * empty list when lights is null.
 */
package app.mapping

import app.connection.DeviceListItem
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail

/**
 * A missing name becomes "" and a missing on or reachable becomes false. Level, model number,
 * features and updating flag pass through unchanged, and an empty lights list gives an empty
 * result.
 */
fun SystemDetail.toLightSummaries(): List<DeviceListItem.DeviceItem>? = lights?.map { lightShort ->
    DeviceListItem.DeviceItem(
        id = lightShort.id,
        title = lightShort.name ?: "",
        on = lightShort.on ?: false,
        isReachable = lightShort.reachable ?: false,
        level = lightShort.level,
        modelNumber = lightShort.modelNumber,
        features = lightShort.lightFeatures,
        isUpdating = lightShort.isUpdating
    )
}
