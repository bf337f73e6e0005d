/*
 * Converts packed ARGB Int colours to and from the gateway's RGB model, and toRgb drops the alpha
 * byte.
 */
package app.colorlight

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.RGB

fun toRgb(color: Int): RGB =
    RGB(
        red = (color and 0x00FF0000 shr 16),      // Red
        green = (color and 0x0000FF00 shr 8),     // Green
        blue = (color and 0x000000FF)             // Blue
    )

/**
 * Alpha is forced to 0xFF and each channel is masked to its low 8 bits, so RGB(51, 102, 153) gives
 * 0xFF336699.
 */
fun toColorInt(rgb: RGB): Int =
     (
        (0xFFL shl 24)
                or ((0xFFL and rgb.red.toLong()) shl 16)
                or ((0xFFL and rgb.green.toLong()) shl 8)
                or (0xFFL and rgb.blue.toLong())).toInt()
