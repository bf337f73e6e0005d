package app.onboarding.wifi

import app.ui.ErrorView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import presenter.BaseView

/**
 * View for the onboarding-complete screen, including its wizard error state.
 */
interface OnboardingCompleteView : BaseView, ErrorView {

    fun showSummary(systemName: String)

    fun showAddDeviceWizard(wizard: RenreVexWithStatus)

    fun showWizardError()
}
