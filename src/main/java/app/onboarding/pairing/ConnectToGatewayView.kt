/*
 * These are the callbacks the pairing presenter uses to show the next screen, the gateway details
 * or an error.
 */
package app.onboarding.pairing

import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import mvp.BaseView

interface ConnectToGatewayView : BaseView {
    fun showLocalConnector(connector: ClassicConnectorAccess)
    fun showGatewayInfo(serial: String, userId: String)
    fun showSetIdFailure(preSharedKey: String)
    fun showBaseUrlError()
    fun navigateFirstTimeOnboarding()
}
