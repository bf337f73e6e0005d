/*
 * Fallback marker from triggerEventsForPayload when the source matches neither named value.
 */
package app.event

object UnknownTrigger : DeviceEvent()
