/*
 * Holds the display data for one connector row. The adapter matches rows by id.
 */
package app.connector2

data class ConnectorViewModel(
    val id: String,
    val name: String,
    val iccid: String?,
    val serial: String?,
    val version: String,
    val reachable: Boolean,
    val updateAvailable: Boolean
)
