/*
 * Maps a light entity into LightProperties by combining its own properties with the light parsers
 * applied to its child entities and converted actions.
 */
package app.gateway.mapping

import app.siren.toSirenAction as toActionDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.siren.model.Entity

internal object LightPropertiesMapper : (Entity) -> LightProperties {

    override fun invoke(entity: Entity): LightProperties {
        val properties = entity.properties
        val entities = entity.entities
        // A missing id becomes an empty string while other text stays null. With no children,
        // status, settings and both named lists are null. Missing features or actions give
        // all-false flags and null temperature bounds.
        return LightProperties(
            id = properties?.get("id") as String? ?: "",
            name = properties?.get("name") as String?,
            modelNumber = properties?.get("model_number") as String?,
            lightStatus = entities?.lightStatusValues(),
            lightSettings = entities?.lightSettingsValues(),
            lightFeatures = toLightFeatures(
                properties?.get("features") as Map<String, Any>? ?: emptyMap(),
                entity.actions?.map { it.toActionDetail() } ?: emptyList()
            ),
            namedColors = entities?.namedColorsList(),
            namedTemperatures = entities?.namedTemperaturesList()

        )
    }

}
