/*
 * Maps each Phoenix relation kind to the rel string that Siren links are matched against.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

enum class PhoenixRel(val relName : String) {
    ALL_EVENTS("events/any"),
    SETUP_STATUS("de.mimerix.begaconnect://rels/setup_status_events"),
}
