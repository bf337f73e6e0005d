/*
 * Singleton marker that triggerEventsForPayload returns when the source is "named_temperature".
 */
package app.event

object NamedTemperatureTrigger : DeviceEvent()
