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

    /** The connector is busy, e.g. with a DALI setup; null while unknown. */
    var isBusy: Boolean? = null

    fun isLoading() = isBusy

    /** Developer mode shows a light's connector and DALI address; off unless set. */
    var developerMode: Boolean? = null

    fun isDeveloperModeActive() = developerMode

    /** Adding devices is a DALI setup, which an Air connector does not offer. */
    fun isDeviceAddingDisabled() = isZalveRen

    /** A connector and both of its flags are known. */
    val hasStoredConnection: Boolean
        get() = connectorId != null && isZalveRen != null && isClassicConnectorCloud != null
}
