/*
 * Lets the user choose how the gateway gets online. Ethernet goes through the presenter, which
 * answers later with showConnectorAccess, showError or showDisconnected. Wi-Fi bypasses the
 * presenter and goes straight to the network list.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.findNavController
import app.gateway2.GatewayApi
import app.onboarding.pairing.ConnectionFlowDirections
import app.onboarding.wifi.ChooseNetworkTypePresenter
import app.onboarding.wifi.ChooseNetworkView
import app.onboarding.wifi.WifiSetupDirections
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import mvp.BaseFragment

/** The gateway is set up over BLE: it goes online through its Ethernet cable, or through Wi-Fi. */
internal class ChooseNetworkTypeFragment : BaseFragment<ChooseNetworkTypePresenter, ChooseNetworkView>(), ChooseNetworkView {

    override fun createPresenter() = ChooseNetworkTypePresenter(GatewayApi.create())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_choose_network_type, container, false).apply {
            // Only the Ethernet path asks the presenter, and its outcome arrives asynchronously
            // through one of the callbacks below.
            findViewById<Button>(R.id.chooseNetworkEthernet).setOnClickListener { presenter.checkEthernet() }
            findViewById<Button>(R.id.chooseNetworkWifi).setOnClickListener { findNavController().navigate(WifiSetupDirections.toWifiList()) }
        }

    override fun showError() {
        // No error type is passed, so the failure screen falls back to its default argument.
        findNavController().navigate(ConnectionFlowDirections.toConnectionFailedAction())
    }

    override fun showConnectorAccess(connectorAccess: ClassicConnectorAccess) {
        // The access returned by the Ethernet check becomes the classicConnectorAccess argument of
        // the network check.
        findNavController().navigate(ConnectionFlowDirections.toCheckNetworkAction(classicConnectorAccess = connectorAccess))
    }

    override fun showDisconnected() {
        // On a lost connection the user goes back one screen in the flow instead of seeing an
        // error.
        findNavController().popBackStack()
    }
}
