/*
 * Holds shared subscription constants: the event type names, a Phoenix link to the all-events
 * topic, and parameters that ask for broadcast of the listed light fields for all lights.
 */
package app.gateway

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.PhoenixLink
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.PhoenixRel

val eventTypes = listOf("delete", "insert", "update")

/**
 * The topic reuses the relation's relName, so the link's rel and topic always name the same
 * relation.
 */
val allEventsLink = PhoenixLink(
        rel = PhoenixRel.ALL_EVENTS,
        topic = PhoenixRel.ALL_EVENTS.relName
)

val subscriptionParams = mapOf(
        "broadcast" to true,
        "lights" to "all",
        "fields" to listOf(
                "on",
                "reachable",
                "brightness",
                "red",
                "green",
                "blue",
                "white",
                "temperature"
        )
)
