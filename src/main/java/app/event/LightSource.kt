/*
 * Singleton marker that lightEventsForPayload returns when the source is "light".
 */
package app.event

object LightSource : DeviceEvent()
