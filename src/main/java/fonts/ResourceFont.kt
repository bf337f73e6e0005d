/*
 * Describes a font by resource id, weight and style for FontDescriptor, with value equality over
 * all three fields, so two instances made from the same three values compare equal and hash alike.
 */
package fonts

class ResourceFont(
        val resId: Int,
        override val weight: FontWeight,
        override val style: FontStyle
) : FontDescriptor {

    override
    fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ResourceFont) {
            return false
        }
        val that: ResourceFont = other
        if (resId != that.resId) {
            return false
        }
        if (weight != that.weight) {
            return false
        }
        if (style != that.style) {
            return false
        }
        return true
    }

    override
    fun hashCode(): Int {
        // Same fields as equals, folded with the multiply-by-31 scheme: resId 7 starts at 7,
        // becomes 217 plus the weight hash, then that sum times 31 plus the style hash.
        var result: Int = resId
        result = 31 * result + weight.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }

    override
    fun toString(): String {
        return "ResourceFont(resId=$resId, weight=$weight, style=$style)"
    }
}
