/*
 * Collects the password for the SSID given in the arguments. Every edit goes to the presenter,
 * which decides whether the error text shows and whether Next is enabled. Next asks the presenter
 * to connect, and the presenter answers with showConnecting, which moves on with the SSID and the
 * password. The presenter keeps the password, and the text field only feeds it.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.onboarding.wifi.ConnectingToWifiDirections
import app.onboarding.wifi.EnterWifiPasswordFragmentArgs
import app.onboarding.wifi.EnterWifiPasswordPresenter
import app.onboarding.wifi.EnterWifiPasswordView
import de.mimerix.begaconnect.R
import mvp.BaseFragment
import views.setVisible

/** The password of the Wi-Fi picked for the gateway. */
class EnterWifiPasswordFragment : BaseFragment<EnterWifiPasswordPresenter, EnterWifiPasswordView>(), EnterWifiPasswordView {
    private val args by navArgs<EnterWifiPasswordFragmentArgs>()

    override fun createPresenter() = EnterWifiPasswordPresenter(args.ssid)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_enter_wifi_password, container, false).apply {
            // doAfterTextChanged fires on every change, including clearing the field, so
            // validation follows each keystroke.
            findViewById<EditText>(R.id.wifiPassword).doAfterTextChanged { presenter.onPasswordChanged(it.toString()) }
            findViewById<Button>(R.id.wifiPasswordNext).setOnClickListener { presenter.connect() }
        }

    override fun showSsid(ssid: String) {
        requireView().findViewById<TextView>(R.id.wifiSsid).text = ssid
    }

    /**
     * These setters use requireView, so the presenter may call them only while the view exists.
     */
    override fun setPasswordErrorVisible(visible: Boolean) = requireView().findViewById<View>(R.id.wifiPasswordError).setVisible(visible)

    /**
     * Despite the parameter name visible, this sets whether Next is enabled.
     */
    override fun setNextEnabled(visible: Boolean) {
        requireView().findViewById<Button>(R.id.wifiPasswordNext).isEnabled = visible
    }

    override fun showConnecting(ssid: String, password: String) {
        // The password is passed to the connecting screen as a navigation argument.
        findNavController().navigate(ConnectingToWifiDirections.toConnectingToWifi(ssid, password))
    }
}
