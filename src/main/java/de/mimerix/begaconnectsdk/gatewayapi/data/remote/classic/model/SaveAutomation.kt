/*
 * Flat automation record built by toSaveAutomation, with action, trigger and days held as strings.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model

data class SaveAutomation(
    val name: String,
    val hour: Int,
    val minute: Int,
    val timezone: String,
    val action: String,
    val trigger: String,
    val days: List<String>
)
