/*
 * Holds a line and column pair with value equality and a matching hash, and is serializable.
 */
package app.location

import java.io.Serializable

class Position(
    private val line: Int,
    private val column: Int
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false

        if (line != other.line) return false
        if (column != other.column) return false

        return true
    }

    override fun hashCode(): Int {
        var result = line
        result = 31 * result + column
        return result
    }

    override fun toString(): String = "Position(line=$line, column=$column)"

    companion object {

        /**
         * Shared marker (-1, -1) for an unavailable position, equal to any other Position(-1, -1).
         */
        val unknown = Position(-1, -1)
    }
}
