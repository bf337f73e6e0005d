/*
 * Lists what the rename-connector presenter can ask of its screen: show the stored name, toggle
 * the button and the field, and show one outcome.
 */
package onboarding.navigation

import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import mvp.BaseView

interface RenameConnectorView : BaseView {

    fun showGatewayName(gatewayName: String)

    fun setContinueEnabled(isEnabled: Boolean)

    fun showError()

    fun showSystem(system: ZalveRenSystem)

    fun showOnboardingFinished(onboardingFinished: GatewayOnboardingFinished)

    fun setNameEditable(isEditable: Boolean)

    fun showJoinableSystems(
        currentSystem: ZalveRenSystem,
        joinableSystems: List<JoinableSystem>
    )

    /**
     * Shown instead of showOnboardingFinished when the presenter was created with skipScanDevices.
     */
    fun showRenameSucceeded()
}
