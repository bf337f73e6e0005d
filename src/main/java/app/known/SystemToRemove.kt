/*
 * Identifies a system to remove, with flags describing its kind.
 */
package app.known

data class SystemToRemove(
        val id: String,
        val isZalveRen: Boolean,
        val isClassicConnectorCloud: Boolean)
