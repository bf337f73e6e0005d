/*
 * Maps a payload's "source" entry to a one-element list holding a singleton marker event, with a
 * fallback marker for any value that is not recognised.
 */
package app.event

fun sourceEventsForPayload(payload: Map<String, Any>): List<DeviceEvent> {
    // A missing key gives null and a non-String value never equals these strings, so both reach
    // else; "named_temperature", for example, yields [NamedTemperatureSource].
    return when (payload["source"]) {
        "named_color" ->
            listOf(NamedColorSource)
        "named_temperature" ->
            listOf(NamedTemperatureSource)
        else ->
            listOf(UnknownSource)
    }
}

fun triggerEventsForPayload(payload: Map<String, Any>): List<DeviceEvent> {
    return when (payload["source"]) {
        "named_color" ->
            listOf(NamedColorTrigger)
        "named_temperature" ->
            listOf(NamedTemperatureTrigger)
        else ->
            listOf(UnknownTrigger)
    }
}

fun lightEventsForPayload(payload: Map<String, Any>): List<DeviceEvent> {
    // Only "light" maps to LightSource, so even "named_color" gives [OtherSource].
    return when (payload["source"]) {
        "light" ->
            listOf(LightSource)
        else -> listOf(OtherSource)
    }
}
