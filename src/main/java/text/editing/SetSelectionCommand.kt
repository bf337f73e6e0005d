/*
 * Sets the selection after clamping both ends into the buffer and ordering them so the smaller one
 * comes first.
 */
package text.editing

internal class SetSelectionCommand(
    private val start: Int,
    private val end: Int
) : EditCommand {
    override fun applyTo(buffer: EditBuffer) {
        val clampedStart = start.coerceIn(0, buffer.length)
        val clampedEnd = end.coerceIn(0, buffer.length)
        // Example: start 8, end 3 on a buffer of length 5 clamp to 5 and 3, so the selection
        // becomes 3 to 5.
        if (clampedStart < clampedEnd) {
            buffer.setSelection(clampedStart, clampedEnd)
        } else {
            buffer.setSelection(clampedEnd, clampedStart)
        }
    }

    /**
     * Equality uses the raw, unclamped start and end.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetSelectionCommand) return false

        if (start != other.start) {
            return false
        }
        return end == other.end
    }

    override fun hashCode(): Int {
        var result = start
        result = 31 * result + end
        return result
    }

    override fun toString(): String {
        return "SetSelectionCommand(start=$start, end=$end)"
    }
}
