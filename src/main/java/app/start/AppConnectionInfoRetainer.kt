/*
 * Saves the connector id and two connection flags from DataRepository into each activity's saved
 * state, and writes them back when an activity is recreated from such state. If the restored
 * values show a stored connection that is not live, it reconnects. When StartActivity is destroyed
 * for good while connected, it disconnects. Both calls run on the main-thread scope.
 */
package app.start

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.data.DataRepository
import connector.ConnectToConnectorUseCase
import connector.DisconnectFromConnectorUseCase
import de.mimerix.begaconnect.StartActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppConnectionInfoRetainer : Application.ActivityLifecycleCallbacks, KoinComponent {
    /**
     * SupervisorJob keeps one failed connect or disconnect from cancelling the scope for later
     * launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Resolved from Koin on first use, so Koin must be started before the first callback that
     * reads them.
     */
    private val connectionStore by lazy { get<DataRepository>() }
    private val connectionRepository by lazy { get<ConnectToConnectorUseCase>() }
    private val updateRepository by lazy { get<DisconnectFromConnectorUseCase>() }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            // A missing key gives an empty id rather than null, and the flags default to false.
            connectionStore.connectorId = getString(KEY_CONNECTOR_ID, "")
            connectionStore.isZalveRen = getBoolean(KEY_IS_AIR_CONNECTOR, false)
            connectionStore.isClassicConnectorCloud =
                getBoolean(KEY_IS_CLASSIC_CONNECTOR_CLOUD, false)

            // Nothing is launched if the connection is already live, so a recreation while
            // connected does not connect twice.
            if (connectionStore.hasStoredConnection && !connectionStore.isConnected) {
                scope.launch {
                    connectionRepository.connect(
                        connectionStore.connectorId!!,
                        connectionStore.isZalveRen!!,
                        connectionStore.isClassicConnectorCloud!!
                    )
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Rotation and other configuration changes also destroy StartActivity; skipping them keeps
        // the connection for the recreated instance.
        if (connectionStore.hasStoredConnection
            && connectionStore.isConnected
            && activity is StartActivity
            && !activity.isChangingConfigurations
        ) {
            scope.launch {
                updateRepository.disconnect()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Null flags are saved as false, and the id is saved as it is, under the keys
        // onActivityPreCreated reads.
        outState.putBoolean(KEY_IS_AIR_CONNECTOR, connectionStore.isZalveRen ?: false)
        outState.putBoolean(
            KEY_IS_CLASSIC_CONNECTOR_CLOUD,
            connectionStore.isClassicConnectorCloud ?: false
        )
        outState.putString(KEY_CONNECTOR_ID, connectionStore.connectorId)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // NOP
    }

    override fun onActivityStarted(activity: Activity) {
        // NOP
    }

    override fun onActivityResumed(activity: Activity) {
        // NOP
    }

    override fun onActivityPaused(activity: Activity) {
        // NOP
    }

    override fun onActivityStopped(activity: Activity) {
        // NOP
    }

    companion object {
        private const val KEY_IS_AIR_CONNECTOR = "app.isZalveRen"
        private const val KEY_CONNECTOR_ID = "app.connectorId"
        private const val KEY_IS_CLASSIC_CONNECTOR_CLOUD = "app.isClassicConnectorCloud"
    }
}
