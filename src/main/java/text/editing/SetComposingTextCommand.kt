/*
 * Replaces the current composition, or the selection when there is none, with the given text,
 * marks the inserted text as the new composition, and then moves the cursor. The cursor move is
 * taken from buffer.cursor as it stands after the replace: a positive newCursorPosition adds that
 * value minus one, while zero or a negative value also subtracts the text length. The result is
 * clamped to the buffer bounds.
 */
package text.editing

import androidx.compose.ui.text.AnnotatedString

internal class SetComposingTextCommand(
    private val annotatedString: AnnotatedString,
    private val newCursorPosition: Int
) : EditCommand {
    constructor(text: String, newCursorPosition: Int) : this(
        AnnotatedString(text),
        newCursorPosition
    )

    val text: String
        get() = annotatedString.text

    override fun applyTo(buffer: EditBuffer) {
        if (buffer.hasComposition) {
            // Captured before the replace so the new composition is placed from the old
            // composition's start.
            val compStart = buffer.compositionStart
            buffer.replace(buffer.compositionStart, buffer.compositionEnd, text)

            // With empty text no new composition is set.
            if (text.isNotEmpty()) {
                buffer.setComposition(compStart, compStart + text.length)
            }
        } else {
            val selStart = buffer.selectionStart
            buffer.replace(buffer.selectionStart, buffer.selectionEnd, text)

            if (text.isNotEmpty()) {
                buffer.setComposition(selStart, selStart + text.length)
            }
        }

        val cursor = buffer.cursor
        // Example: cursor 10 and text "abc" give 10 for 1, 7 for 0 and 5 for -2, before clamping
        // to [0, length].
        val newCursor = if (newCursorPosition > 0) {
            cursor + newCursorPosition - 1
        } else {
            cursor + newCursorPosition - text.length
        }.coerceIn(0, buffer.length)

        buffer.setCursor(newCursor)
    }

    /**
     * Compares only the plain text, so commands whose strings match but whose annotations differ
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingTextCommand) return false

        if (text != other.text) {
            return false
        }

        return newCursorPosition == other.newCursorPosition
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + newCursorPosition
        return result
    }

    override fun toString(): String {
        return "SetComposingTextCommand(text='$text', newCursorPosition=$newCursorPosition)"
    }
}
