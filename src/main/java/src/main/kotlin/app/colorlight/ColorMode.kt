/*
 * Lists the three modes a colour light editor can switch between.
 */
package app.colorlight

enum class ColorMode {
    COLOR,
    COLOR_RGBW,
    TEMPERATURE
}
