/*
 * Sealed base for font families that pass true to the FontFamily constructor.
 */
package fonts

sealed class FallbackFontFamily : FontFamily(true)
