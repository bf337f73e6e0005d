/*
 * Flattens an AutomationDetail's selectable options into a SaveAutomation, keeping the first
 * selected scene and the first selected trigger and the values of all selected weekdays.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail

fun AutomationDetail.toSaveAutomation(): SaveAutomation {
    val scene = scenes.firstOrNull { it.selected }
    val trigger = triggers.firstOrNull { it.selected }
    val days = weekdays.mapNotNull { if (it.selected) it.value else null }

    return SaveAutomation(
        name = name,
        hour = hour,
        minute = minute,
        timezone = timezone,
        action = scene?.value ?: "",
        trigger = trigger?.value?.value ?: "",
        days = days
    )
}
