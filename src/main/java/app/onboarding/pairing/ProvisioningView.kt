package app.onboarding.pairing

import mvp.BaseView

/**
 * A view that a provisioning presenter drives with the password once a matching gateway is found,
 * or with a scan error.
 */
interface ProvisioningView : BaseView {
    fun showPassword(password: String)
    fun showScanError()
}
