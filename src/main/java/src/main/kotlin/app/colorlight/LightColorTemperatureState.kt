/*
 * Immutable snapshot of the temperature screen: name, power and brightness.
 */
package app.colorlight

data class LightColorTemperatureState(
    val lightName: String?,
    val isLightOn: Boolean,
    val brightness: Int
)
