/*
 * Navigation steps of Wi-Fi provisioning: network search, password entry, connecting with the
 * chosen credentials, and binding a ClassicConnectorAccess.
 */
package app.onboarding.wifi

import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import mvp.BaseView

interface WifiProvisioningNavigator : BaseView {
    fun showSearch()
    fun showPasswordEntry(ssid: String)
    fun connectToNetwork(ssid: String, password: String)
    fun bindConnectorAccess(connectorAccess: ClassicConnectorAccess)
}
