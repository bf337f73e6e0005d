/*
 * Holds the active connection as plain mutable fields that any holder of the instance may read and
 * write. Nothing here checks or synchronizes them, and most start null to mean not yet known.
 */
package app.data

/**
 * The active connection: which connector, of which kind, and whether it is connected. Kept in
 * memory; AppConnectionInfoRetainer carries it across process death.
 */
class DataRepository {
    /**
     * hasStoredConnection needs this, isZalveRen and isClassicConnectorCloud all to be non-null;
     * isConnected and the other fields play no part in it.
     */
    var connectorId: String? = null
    var isZalveRen: Boolean? = null
    var isClassicConnectorCloud: Boolean? = null
    var isConnected: Boolean = false

    /** A classic connector served through the Air API. */
    var useAirApi: Boolean? = null

    /** The connector is busy, e.g. with a DALI setup; null while unknown. */
    var isBusy: Boolean? = null

    /**
     * The light sheet's flags: loaded means edits are kept until applied, loading applies them as
     * they come; both unset, each edit goes to the light at once.
     */
    var isLoaded: Boolean? = null
    var isLoading: Boolean? = null

    /** Whether the user may only watch the system; writes need this to be false. */
    var isReadOnly: Boolean? = false
    var isControlAllowed: Boolean? = null

    /** Developer mode shows a light's connector and DALI address; off unless set. */
    var developerMode: Boolean? = null

    /**
     * Returns the nullable flag as it is, so a mode that was never set yields null rather than
     * false.
     */
    fun isDeveloperModeActive() = developerMode

    /** Adding devices is a DALI setup, which an Air connector does not offer. */
    fun isDeviceAddingDisabled() = isZalveRen

    /** A connector and both of its flags are known. */
    val hasStoredConnection: Boolean
        get() = connectorId != null && isZalveRen != null && isClassicConnectorCloud != null
}
