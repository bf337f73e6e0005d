/*
 * Converts Siren automation entities into domain models at two levels of detail. The overview maps
 * each child entity to a short automation built from plain properties, and a null child list stays
 * null. Hour and minute arrive as doubles and are truncated, so 7.0 becomes 7. The detail mapper
 * reads the same properties but builds its day, trigger and scene option lists from the
 * list-valued fields of the add or update action, through findFieldMaps.
 */
package app.gateway.mapping

import app.siren.ActionDetail
import app.siren.findAction as find
import app.siren.toSirenAction as toModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDay
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationScene
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationTrigger
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationsOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Trigger
import de.mimerix.begaconnectsdk.siren.model.Entity

//region Overview

val overviewMapper: (Entity) -> AutomationsOverview = { entity ->
    val automations = entity.entities?.map { child ->
        shortMapper(child)
    }

    AutomationsOverview(automations)
}

//endregion

//region Short

private val shortMapper: (Entity) -> AutomationShort = { entity ->
    val id = entity.properties?.get("id") as String? ?: ""
    val name = entity.properties?.get("name") as String? ?: ""
    val hour = (entity.properties?.get("hour") as Double?)?.toInt() ?: 0
    val minute = (entity.properties?.get("minute") as Double?)?.toInt() ?: 0
    val timeZone = entity.properties?.get("timezone") as String? ?: ""
    val trigger = (entity.properties?.get("trigger") as String?)?.let {
        // A missing or non-string trigger property falls back to TIME, and so does a null result
        // from fromValue.
        Trigger.fromValue(it)
    } ?: Trigger.TIME
    @Suppress("UNCHECKED_CAST")
    val weekdays = (entity.properties?.get("weekdays") as List<String>?) ?: emptyList()
    val days = buildWeekdays(weekdays)

    AutomationShort(
        id = id,
        name = name,
        hour = hour,
        minute = minute,
        timezone = timeZone,
        trigger = trigger,
        weekdays = days,
        isUpdating = false,
        provisioningComplete = true
    )
}

//endregion

//region Detail

val detailMapper: (Entity) -> AutomationDetail = { entity ->

    val properties = entity.properties
    val actions = entity.actions?.map { it.toModel() }
    val action = findSaveAction(actions)

    val id = (properties?.get("id") as String?).orEmpty()
    val name = (properties?.get("name") as String?).orEmpty()
    val hour = (properties?.get("hour") as Double?)?.toInt() ?: 0
    val minute = (properties?.get("minute") as Double?)?.toInt() ?: 0
    val timezone = (properties?.get("timezone") as String?).orEmpty()

    val days = action?.let { buildDays(it) } ?: emptyList()
    val triggers = action?.let { buildTriggers(it) } ?: emptyList()
    val scenes = action?.let { buildScenes(it) } ?: emptyList()

    AutomationDetail(
        id = id,
        name = name,
        hour = hour,
        minute = minute,
        timezone = timezone,
        weekdays = days,
        triggers = triggers,
        scenes = scenes,
        provisioningFailedConnectors = null
    )
}

//endregion

private fun findSaveAction(actions: List<ActionDetail>?): ActionDetail? {
    // With no actions there is no save action, so the detail's day, trigger and scene lists all
    // end up empty.
    if (actions == null) return null
    // add-automation wins when both actions exist, and update-automation is only the fallback.
    return actions.find("add-automation") ?: actions.find("update-automation")
}

/**
 * Builds a list of [AutomationDay]
 * */
private fun buildDays(weekdays: ActionDetail): List<AutomationDay> {
    // Each map in the days field becomes one option, and an absent or mistyped key defaults to
    // false or an empty string.
    return findFieldMaps(weekdays, "days").map { map ->
        AutomationDay(
            selected = map["selected"] as? Boolean ?: false,
            title = map["title"] as? String ?: "",
            value = map["value"] as? String ?: ""
        )
    }
}

/**
 * Builds a list of [AutomationTrigger]
 * */
private fun buildTriggers(triggers: ActionDetail): List<AutomationTrigger> {
    // Trigger values go through fromValue and default to TIME, the same as in the short mapper.
    return findFieldMaps(triggers, "trigger").map { map ->
        AutomationTrigger(
            selected = map["selected"] as? Boolean ?: false,
            title = map["title"] as? String ?: "",
            value = (map["value"] as? String)?.let {
                Trigger.fromValue(it)
            } ?: Trigger.TIME
        )
    }
}

/**
 * Builds a list of [AutomationScene]
 * */
private fun buildScenes(scenes: ActionDetail): List<AutomationScene> {
    // The action field holds more than scenes: only options whose value starts with scene_, such
    // as scene_3, are kept, and an option with a non-string value is dropped.
    return findFieldMaps(scenes, "action").filter { map ->
        (map["value"] as? String)?.startsWith("scene_") == true
    }.map { map ->
        AutomationScene(
            selected = map["selected"] as? Boolean ?: false,
            title = map["title"] as? String ?: "",
            value = map["value"] as? String ?: ""
        )
    }
}

/**
 * The short form carries only the codes of the chosen days, so each code becomes a selected day
 * with an empty title, and two codes give two selected days.
 */
private fun buildWeekdays(weekdays: List<String>): List<AutomationDay> {
    return weekdays.map { AutomationDay(
        true,
        "",
        it)
    }
}

/**
 * Searches for a field in a [ActionDetail] by the passed in "fieldName" parameter.
 * Then returns the maps contained in its list value
 * */
private fun findFieldMaps(
    actionDetail: ActionDetail,
    fieldName: String
): List<Map<*, *>> {

    // Only the first field with that name counts. A missing field or a null value gives an empty
    // list, and list elements that are not maps are skipped.
    return (actionDetail.fields?.firstOrNull {
        it.name == fieldName
    }?.value as List<*>?)?.mapNotNull { it as? Map<*, *> } ?: emptyList()
}
