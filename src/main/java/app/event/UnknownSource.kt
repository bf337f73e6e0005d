/*
 * Fallback marker from sourceEventsForPayload when the source matches neither named value.
 */
package app.event

object UnknownSource : DeviceEvent()
