/*
 * Callbacks for an SSID check: its result with the authentication flag, or its cancellation.
 */
package app.onboarding.wifi

import mvp.BaseView

interface ProvisioningView : BaseView {

    fun onSsidChecked(ssid: String, authenticationRequired: Boolean)
    fun onCheckCancelled()

}
