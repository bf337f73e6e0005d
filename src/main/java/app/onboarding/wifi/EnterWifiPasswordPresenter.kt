/*
 * Keeps the password typed for one network and checks it on every change, and shows the network
 * name once a view attaches.
 */
package app.onboarding.wifi

import mvp.BasePresenter
import mvp.safeDeliverToView

class EnterWifiPasswordPresenter(
    private val ssid: String
) : BasePresenter<EnterWifiPasswordView>() {

    private var password: String = ""

    override fun onViewAttached(view: EnterWifiPasswordView) {
        super.onViewAttached(view)
        view.showSsid(ssid)
    }

    fun onPasswordChanged(value: String) {
        password = value
        // Only the length is checked: "abcdefg" (7 chars) shows the error and disables Next, while
        // "abcdefgh" (8) clears the error and enables Next.
        val valid = value.length >= 8
        safeDeliverToView {
            setPasswordErrorVisible(!valid)
            setNextEnabled(valid)
        }
    }

    fun connect() {
        safeDeliverToView { showConnecting(ssid, password) }
    }
}
