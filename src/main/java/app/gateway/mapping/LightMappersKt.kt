/*
 * Turns light-related entities into domain values: named colors and temperatures, light settings
 * and status, and light feature flags. Internal entry points delegate to private parsers. Each
 * list extension picks the first child whose classes include a given pair of names, then reads its
 * properties through shared per-entity readers. Numeric properties are read as Doubles and
 * truncated to Int, while most text properties use soft casts that turn other types into null.
 */
package app.gateway.mapping

import app.siren.ActionDetail
import app.siren.ActionParameter
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightValues
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColor
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperature
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import de.mimerix.begaconnectsdk.siren.model.Entity

internal val lightPropertiesMapper: (Entity) -> LightProperties
    get() = LightPropertiesMapper

internal val namedColorsMapper: (Entity) -> NamedColorsList
    get() = NamedColorsMapper

internal val namedTemperaturesMapper: (Entity) -> NamedTemperaturesList
    get() = NamedTemperaturesMapper

internal fun parseNamedColor(entity: Entity): NamedColor = colorFromEntity(entity)

internal fun parseNamedTemperature(entity: Entity): NamedTemperature = temperatureFromEntity(entity)

internal fun List<Entity>.lightSettingsValues(): LightValues? = parseLightSettings(this)

internal fun List<Entity>.lightStatusValues(): LightValues? = parseLightStatus(this)

internal fun List<Entity>.namedColorsList(): NamedColorsList? = parseNamedColorsList(this)

internal fun List<Entity>.namedTemperaturesList(): NamedTemperaturesList? = parseNamedTemperaturesList(this)

/**
 * Reads id and name with soft casts, so a wrong type gives null. The channel values use a hard
 * cast instead: a present non-Double value throws ClassCastException, and a Double such as 200.7
 * truncates to 200.
 */
private fun colorFromEntity(entity: Entity): NamedColor {
    val properties = entity.properties
    return NamedColor(
        id = properties?.get("id") as? String,
        name = properties?.get("name") as? String,
        red = (properties?.get("red") as Double?)?.toInt(),
        green = (properties?.get("green") as Double?)?.toInt(),
        blue = (properties?.get("blue") as Double?)?.toInt(),
        white = (properties?.get("white") as Double?)?.toInt()
    )
}

/**
 * Follows the same rules as colorFromEntity: text fields soft-cast to null, and temperature is
 * hard-cast from Double and truncated, so 2700.9 becomes 2700.
 */
private fun temperatureFromEntity(entity: Entity): NamedTemperature {
    val properties = entity.properties
    return NamedTemperature(
        id = properties?.get("id") as? String,
        name = properties?.get("name") as? String,
        temperature = (properties?.get("temperature") as Double?)?.toInt()
    )
}

/**
 * Any flag that is absent maps to false.
 */
internal fun toLightFeatures(features: Map<String, Any?>, actions: List<ActionDetail>): LightFeatures {
    // Temperature bounds come from the temperature field of the first set-temperature-light
    // action; if that action or field is missing, both bounds are null.
    val temperatureParam = actions.findTemperatureParameter()
    // The colorizable key feeds colorable; a flag that is present with a non-Boolean value throws
    // rather than defaulting to false.
    return LightFeatures(
        colorable = features["colorizable"] as Boolean? ?: false,
        dimmable = features["dimmable"] as Boolean? ?: false,
        tunable = features["tunable"] as Boolean? ?: false,
        temperatureMin = temperatureParam?.min,
        temperatureMax = temperatureParam?.max,
        separableChannels = features["separable_channels"] as Boolean? ?: false
    )
}

/**
 * Shared by settings and status parsing; every field is nullable, so a missing property stays null
 * rather than taking a default.
 */
private fun lightValuesOf(entity: Entity): LightValues {
    val properties = entity.properties
    return LightValues(
        on = properties?.get("on") as Boolean?,
        brightness = (properties?.get("brightness") as Double?)?.toInt(),
        red = (properties?.get("red") as Double?)?.toInt(),
        green = (properties?.get("green") as Double?)?.toInt(),
        blue = (properties?.get("blue") as Double?)?.toInt(),
        white = (properties?.get("white") as Double?)?.toInt(),
        temperature = (properties?.get("temperature") as Double?)?.toInt()
    )
}

private fun parseLightSettings(entities: List<Entity>): LightValues? {
    // Matches the first entity whose classes contain both names in any order, with extra classes
    // allowed; entities with null classes never match.
    val lightSettings = entities.firstOrNull {
        it.classes?.containsAll(listOf("light", "settings")) == true
    } ?: return null

    return lightValuesOf(lightSettings)
}

private fun parseLightStatus(entities: List<Entity>): LightValues? {
    val lightStatus = entities.firstOrNull {
        it.classes?.containsAll(listOf("light", "status")) == true
    } ?: return null

    return lightValuesOf(lightStatus)
}

private fun parseNamedColorsList(entities: List<Entity>): NamedColorsList? {
    // Colors are read from the matched entity's own children, not from the list it was found in;
    // if it has no children, the list is empty.
    val namedColorsList = entities.firstOrNull {
        it.classes?.containsAll(listOf("named_color", "list")) == true
    } ?: return null

    return NamedColorsList(
        colors = namedColorsList.entities.orEmpty().map { colorFromEntity(it) }
    )
}

private fun parseNamedTemperaturesList(entities: List<Entity>): NamedTemperaturesList? {
    val namedTemperaturesList = entities.firstOrNull {
        it.classes?.containsAll(listOf("named_temperature", "list")) == true
    } ?: return null

    return NamedTemperaturesList(
        temperatures = namedTemperaturesList.entities.orEmpty().map { temperatureFromEntity(it) }
    )
}

/**
 * Only the first action with this name is checked, so a later action with the same name is ignored
 * even if the first one lacks a temperature field.
 */
private fun List<ActionDetail>.findTemperatureParameter(): ActionParameter? {
    val setTemperatureAction = firstOrNull { it.name == "set-temperature-light" } ?: return null
    return setTemperatureAction.fields?.firstOrNull { it.name == "temperature" }
}
