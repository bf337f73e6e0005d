/*
 * Wraps an optional typeface as a font family built with false passed to FontFamily, and bases
 * equality, hash and text on that typeface.
 */
package fonts

class LoadedFontFamily protected constructor() : FontFamily(false) {
    /**
     * Starts as null and can be set only from inside this class.
     */
    var typeface: Typeface? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedFontFamily) return false

        if (typeface != other.typeface) return false

        return true
    }

    override fun hashCode(): Int {
        return typeface!!.hashCode()
    }

    override fun toString(): String {
        return "LoadedFontFamily(typeface=$typeface)"
    }
}
