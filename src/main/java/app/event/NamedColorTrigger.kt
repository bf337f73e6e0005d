/*
 * Singleton marker that triggerEventsForPayload returns when the source is "named_color".
 */
package app.event

object NamedColorTrigger : DeviceEvent()
