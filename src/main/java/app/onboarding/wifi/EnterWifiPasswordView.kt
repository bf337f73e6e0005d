/*
 * Callbacks that EnterWifiPasswordPresenter drives for the name, the password error, the Next
 * button and the hand-off to connecting.
 */
package app.onboarding.wifi

import mvp.BaseView

interface EnterWifiPasswordView : BaseView {
    fun showSsid(ssid: String)
    fun setPasswordErrorVisible(visible: Boolean)
    fun setNextEnabled(visible: Boolean)
    fun showConnecting(ssid: String, password: String)
}
