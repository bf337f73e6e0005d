/*
 * Installs the given log handler into the shared `LogConfig`, replacing any handler set before it.
 */
package provisioning

import app.gateway2.LogConfig

/**
 * Entry point of the BLE Wi-Fi provisioning for the app's own settings.
 */
object WifiProvisioning {
    /** Routes the provisioning's log lines (priority, tag, message) to the given handler. */
    fun setLogListener(listener: (Int, String, String) -> Unit) {
        LogConfig.handler = listener
    }
}
