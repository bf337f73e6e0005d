package app.colorlight

/** Which colour channels hold no valid value (missing or above the light's maximum). */
data class ChannelErrors(
    val red: Boolean = false,
    val green: Boolean = false,
    val blue: Boolean = false,
    val white: Boolean = false,
) {
    fun any() = red || green || blue || white

    /** The colour can be applied: its channels, white only where the light has it, are valid. */
    fun isEnabled(isWhiteSupported: Boolean) = !(red || green || blue || (isWhiteSupported && white))
}
