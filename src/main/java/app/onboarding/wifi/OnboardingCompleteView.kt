/*
 * View contract for the finished-onboarding screen: a system-name summary, the add-device wizard,
 * or a wizard error.
 */
package app.onboarding.wifi

import errors.ErrorView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import mvp.BaseView

interface OnboardingCompleteView : BaseView, ErrorView {

    fun showSummary(systemName: String)

    fun showAddDeviceWizard(wizard: RenreVexWithStatus)

    fun showWizardError()
}
