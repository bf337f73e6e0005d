/*
 * Singleton marker that sourceEventsForPayload returns when the source is "named_temperature".
 */
package app.event

object NamedTemperatureSource : DeviceEvent()
