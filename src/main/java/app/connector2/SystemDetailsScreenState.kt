/*
 * Holds what the system details screen shows, including its connector rows.
 */
package app.connector2

data class SystemDetailsScreenState(
    val name: String,
    val timezone: String?,
    val geolocation: String?,
    val connectors: List<ConnectorViewModel>,
    val showUserManagement: Boolean
)
