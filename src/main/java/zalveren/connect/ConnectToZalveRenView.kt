/*
 * Declares the presenter's callbacks: one of two success methods, chosen by cloud type, and
 * showError for failures.
 */
package zalveren.connect

import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import mvp.BaseView

interface ConnectToZalveRenView: BaseView {
    fun showConnectedSystem(system: ZalveRenSystem)
    fun showError(errorType: ConnectionFailedErrorType)

    fun showConnectorInfo(connectorName: String, connectorId: String)
}
