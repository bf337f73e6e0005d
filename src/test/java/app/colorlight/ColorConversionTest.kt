/*
 * Checks toRgb and toColorInt, the two-way conversion between Android colour ints and the
 * gateway's RGB values.
 */
package app.colorlight

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.RGB
import org.junit.Assert.assertEquals
import org.junit.Test

/** The conversions between Android colour ints and the gateway's RGB values that the light sheet rests on. */
class ColorConversionTest {

    @Test
    fun aColourIntLosesItsAlphaAndChannelsOutOfAByteAreMasked() {
        // 0x80336699 loses its alpha 0x80. On the way back the alpha becomes 0xFF, and red 0x100
        // and blue 0x101 keep only their low byte, 0x00 and 0x01.
        assertEquals(RGB(red = 0x33, green = 0x66, blue = 0x99), toRgb(0x80336699.toInt()))
        assertEquals(0xFF336699.toInt(), toColorInt(RGB(red = 0x33, green = 0x66, blue = 0x99)))
        assertEquals(0xFF00FF01.toInt(), toColorInt(RGB(red = 0x100, green = 0xFF, blue = 0x101)))
    }
}
