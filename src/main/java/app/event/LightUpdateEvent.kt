/*
 * Reports the changed values of one light: every field except gearId is nullable and defaults to
 * null, and deviceState stays null.
 */
package app.event

data class LightUpdateEvent(
    val gearId: String,
    val on: Boolean? = null,
    val reachable: Boolean? = null,
    val brightness: Int? = null,
    val temperature: Int? = null,
    val red: Int? = null,
    val green: Int? = null,
    val blue: Int? = null,
    val white: Int? = null,
) : DeviceEvent()
