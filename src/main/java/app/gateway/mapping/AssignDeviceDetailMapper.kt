/*
 * Builds an AssignDeviceDetail from a Siren entity. Id, name and model number are read as strings,
 * and a missing or non-string value becomes null; the features map and the entity's converted
 * actions are combined by toLightFeatures.
 */
package app.gateway.mapping

import app.siren.toSirenAction as toModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDeviceDetail
import de.mimerix.begaconnectsdk.siren.model.Entity

val assignDeviceDetailMapper: (Entity) -> AssignDeviceDetail = { entity ->
    val id = entity.properties?.get("id") as? String
    val name = entity.properties?.get("name") as? String
    val modelNumber = entity.properties?.get("model_number") as? String
    val featuresMap = entity.properties?.get("features") as Map<String, Any?>? ?: emptyMap()
    val actions = entity.actions?.map { it.toModel() }
    val features = toLightFeatures(featuresMap, actions ?: emptyList())

    AssignDeviceDetail(id, name, modelNumber, features)
}
