/*
 * Routes one status value to the view: DALI setup statuses and the DALI add-device wizard step go
 * to showRenreVex, and any other status type triggers showUnsupportedStatus.
 */
package app.connection

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AddDeviceWizard
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus

class DaliStatusHandler(private val status: RenreVexWithStatus) {
    fun handleDaliStatus(view: SystemView) {
        // A non-DALI SetupStatus calls no view method at all, so it never reaches
        // showUnsupportedStatus.
        when (status) {
            is SetupStatus -> {
                // Setup status of any other protocol is ignored
                if (status.protocol == SetupStatus.Protocol.DALI)
                    view.showRenreVex(item = status)
            }
            is AddDeviceWizard.SetupDali -> view.showRenreVex(item = status)
            else -> view.showUnsupportedStatus()
        }
    }
}
