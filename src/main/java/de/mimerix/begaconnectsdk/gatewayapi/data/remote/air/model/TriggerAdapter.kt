/*
 * Moshi adapter that turns a trigger JSON object into a TimeTrigger or an AstroTrigger, chosen by
 * its "type" string, and turns either one back into a JSON value. Each branch gets a Moshi adapter
 * for the concrete class from JsonConfig.create().
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import json.JsonConfig

class TriggerAdapter {

    @FromJson
    fun fromJson(trigger: Map<String, Any?>): Trigger =
        when (trigger["type"]) {
            // The match is on exact enum names, so "time" or a missing key falls to else, and that
            // throws JsonDataException, as does a null parse result.
            TriggerType.TIME.name -> JsonConfig.create().adapter(TimeTrigger::class.java).fromJsonValue(trigger)
            TriggerType.ASTRO.name -> JsonConfig.create().adapter(AstroTrigger::class.java).fromJsonValue(trigger)
            else -> null
        }
        ?: throw JsonDataException("No parser found for trigger ${trigger["type"]}")

    @ToJson
    fun toJson(trigger: Trigger): Any? =
        when (trigger.type) {
            // The cast assumes type agrees with the runtime class; a mismatch throws
            // ClassCastException.
            TriggerType.TIME -> JsonConfig.create().adapter(TimeTrigger::class.java).toJsonValue(trigger as TimeTrigger)
            TriggerType.ASTRO -> JsonConfig.create().adapter(AstroTrigger::class.java).toJsonValue(trigger as AstroTrigger)
        }
}
