/*
 * Singleton marker that sourceEventsForPayload returns when the source is "named_color".
 */
package app.event

object NamedColorSource : DeviceEvent()
