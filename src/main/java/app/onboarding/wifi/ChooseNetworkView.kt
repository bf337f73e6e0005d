/*
 * View contract for the network-type step: an error, a reachable connector access, or a
 * disconnect.
 */
package app.onboarding.wifi

import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import mvp.BaseView

internal interface ChooseNetworkView : BaseView {
    fun showError()
    fun showConnectorAccess(connectorAccess: ClassicConnectorAccess)
    fun showDisconnected()
}
