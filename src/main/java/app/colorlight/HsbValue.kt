package app.colorlight

/** A colour as hue (degrees), saturation and brightness (0 to 1). */
data class HsbValue(val hue: Float, val saturation: Float, val brightness: Float)
