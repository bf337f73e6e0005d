/*
 * Declares the view callbacks the Wi-Fi provisioning presenter drives.
 */
package app.onboarding.pairing

import requirement.ui.RequirementView

interface ProvisioningView : RequirementView {
    fun showPassword(password: String)
    fun showScanError()
}
