/*
 * Declares what the settings screen shows: login state, the connector list, a chosen connector and
 * its name, and the backend version, plus a settings-changed notice.
 */
package app.settings

import app.known.ConnectorView
import app.known.KnownConnectorModel

interface SettingsView : ConnectorView {
    /**
     * Show current login state
     */
    fun showLoginState(state: LoginState)

    fun showConnectors(connectors: List<KnownConnectorModel>)

    fun showConnector(connector: KnownConnectorModel)

    fun showConnectorName(name: String)

    fun onSettingsChanged()

    fun showBackendVersion(version: String)
}
