/*
 * Fallback marker from lightEventsForPayload for any source other than "light".
 */
package app.event

object OtherSource : DeviceEvent()
