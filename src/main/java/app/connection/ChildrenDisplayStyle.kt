/*
 * Two layouts for device children; fromValue returns the constant with that exact name, or null.
 */
package app.connection

enum class ChildrenDisplayStyle {
    LIST,
    GRID;

    companion object {
        fun fromValue(value: String) = values().firstOrNull { it.name == value }
    }
}
