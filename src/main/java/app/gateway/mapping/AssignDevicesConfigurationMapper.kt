/*
 * Builds an AssignDevicesConfiguration from a Siren entity: the id comes from its properties, the
 * name from the name field of its edit-scene action, the type from its first class and the devices
 * from its grandchild entities.
 */
package app.gateway.mapping

import app.siren.findAction as find
import app.siren.findField
import app.siren.toSirenAction as toModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.siren.model.Entity

/**
 * A missing id or name becomes an empty string, while the type is null when there are no classes;
 * each child's own entities are flattened into one list, so two children with two lights each give
 * four devices.
 */
val assignDevicesConfigurationMapper: (Entity) -> AssignDevicesConfiguration = { entity ->
    val id = (entity.properties?.get("id") as String?).orEmpty()
    val editAction = entity.actions?.map { it.toModel() }?.find("edit-scene")
    val name = editAction?.fields?.findField("name")?.value?.toString().orEmpty()
    val type = entity.classes?.firstOrNull()
    val children = entity.entities.orEmpty()
    val lights = children.flatMap { detailed -> (detailed.entities ?: emptyList()).toLightShorts() }

    AssignDevicesConfiguration(
        id = id,
        name = name,
        className = type,
        devices = lights
    )
}
