package app.data

/**
 * The active connection: which connector, of which kind, and whether it is connected. Kept in
 * memory; AppConnectionInfoRetainer carries it across process death.
 */
class DataRepository {
    var connectorId: String? = null
    var isZalveRen: Boolean? = null
    var isClassicConnectorCloud: Boolean? = null
    var isConnected: Boolean = false

    /** A classic connector served through the Air API. */
    var useAirApi: Boolean? = null

    /** A connector and both of its flags are known. */
    val hasStoredConnection: Boolean
        get() = connectorId != null && isZalveRen != null && isClassicConnectorCloud != null
}
