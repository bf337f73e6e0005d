/*
 * Converts Siren entities into light models: filtered short entries, a whole light list, and a
 * detail record. Each reads typed property values, converts actions with toActionDetail, and
 * passes features plus actions to toLightFeatures.
 */
package app.gateway.mapping

import app.siren.toSirenAction as toActionDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.siren.model.Entity

/**
 * Keeps only entities whose classes hold both "light" and "short"; a null classes list fails the
 * == true check and is dropped.
 */
fun List<Entity>.toLightShorts(): List<LightShort> {
    return this
        .filter { lightEntity ->
            lightEntity.classes?.containsAll(listOf("light", "short")) == true
        }
        .map { lightEntity ->
            lightEntity.toLightShort()
        }
}

/**
 * Missing features or actions become empty collections before toLightFeatures; a missing id
 * becomes an empty string.
 */
val lightDetailMapper: (Entity) -> LightDetail = { entity ->
    val featureData = entity.properties?.get("features") as Map<String, Any?>? ?: emptyMap()

    val actions = entity.actions?.map { action -> action.toActionDetail() } ?: emptyList()

    LightDetail(
        id = entity.properties?.get("id") as String? ?: "",
        name = entity.properties?.get("name") as String?,
        model = entity.properties?.get("model") as String?,
        serial = entity.properties?.get("serial") as String?,
        modelNumber = entity.properties?.get("model_number") as String?,
        lightFeatures = toLightFeatures(featureData, actions),
        firmware = entity.properties?.get("firmware") as String?,
        address = (entity.properties?.get("address") as Double?)?.toInt(),
        reachable = entity.properties?.get("reachable") as Boolean?,
        connectorName = "",
    )
}

/**
 * Unlike toLightShorts, this maps every child entity without a class check; no child entities
 * gives a null list.
 */
val lightListMapper: (Entity) -> LightList = { entity ->
    LightList(entity.entities?.map { it.toLightShort() })
}

/**
 * Converts actions once and reuses them for the on state, the features and scene membership.
 */
fun Entity.toLightShort(): LightShort {
    val actionDetails = actions?.map { action -> action.toActionDetail() }

    val switchAction = actionDetails
        ?.find { action -> action.name == "switch-light" }

    val onParameter = switchAction
        ?.fields
        ?.find { parameter -> parameter.name == "on" }

    val value = onParameter?.value as Boolean?

    // A light without a readable switch state counts as on.
    val isOn = value ?: true

    val features = properties?.get("features") as Map<String, Any?>? ?: emptyMap()

    // level is read as a Double and truncated, so 42.7 becomes 42; isAssignedToScene is null when
    // there is no actions list.
    return LightShort(
        id = properties?.get("id") as String? ?: "",
        name = properties?.get("name") as String?,
        model = properties?.get("model") as String?,
        modelNumber = properties?.get("model_number") as String?,
        lightFeatures = toLightFeatures(features, actionDetails ?: emptyList()),
        reachable = properties?.get("reachable") as Boolean?,
        on = isOn,
        level = (properties?.get("level") as Double?)?.toInt(),
        isAssignedToScene = actionDetails?.any { action -> action.name == "remove-light-from-scene" }
    )
}
