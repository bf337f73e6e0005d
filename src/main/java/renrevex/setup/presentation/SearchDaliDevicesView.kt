/*
 * Lets the search presenter navigate back or hand a SetupStatus to the screen.
 */
package renrevex.setup.presentation

import app.connection2.BaseView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus

interface SearchDaliDevicesView : BaseView {
    fun navigateBack()
    fun showSetupStatus(setupStatus: SetupStatus)
}
