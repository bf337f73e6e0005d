/*
 * Shown while the gateway is given the chosen Wi-Fi credentials. The SSID and password come from
 * the navigation arguments and go into the presenter, together with a GatewayApi and the
 * connection from ConnectionHolder. The presenter then drives the screen through
 * WifiProvisioningNavigator. It can show which SSID is being joined, send the user back to the
 * network list, move on to the ToZalveRen connection with the same credentials, or continue to the
 * network check with the access the gateway returned.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.gateway2.GatewayApi
import app.onboarding.pairing.ConnectionFlowDirections
import app.onboarding.wifi.ConnectingToWifiFragmentArgs
import app.onboarding.wifi.ConnectingToWifiPresenter
import app.onboarding.wifi.WifiProvisioningNavigator
import app.onboarding.wifi.WifiSetupDirections
import auth.connection.ConnectionHolder
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import mvp.BaseFragment

/** The gateway joins the Wi-Fi and reports where it is reached. */
internal class ConnectingToWifiFragment : BaseFragment<ConnectingToWifiPresenter, WifiProvisioningNavigator>(), WifiProvisioningNavigator {
    private val args by navArgs<ConnectingToWifiFragmentArgs>()

    override fun createPresenter() =
        ConnectingToWifiPresenter(args.ssid, args.password, GatewayApi.create(), ConnectionHolder.begaIdConnection)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_connecting_to_wifi, container, false)

    override fun showPasswordEntry(ssid: String) {
        // This callback only fills the progress text with the SSID. requireView throws if it is
        // called before onCreateView or after onDestroyView.
        requireView().findViewById<TextView>(R.id.connectingToWifiText).text = getString(R.string.connecting_to_wifi, ssid)
    }

    override fun showSearch() {
        findNavController().navigate(WifiSetupDirections.toWifiList())
    }

    override fun connectToNetwork(ssid: String, password: String) {
        // The third argument is always true when navigating from this screen.
        findNavController().navigate(ConnectionFlowDirections.toConnectToZalveRenAction(ssid, password, true))
    }

    override fun bindConnectorAccess(connectorAccess: ClassicConnectorAccess) {
        // Follows the same route as the Ethernet path of ChooseNetworkTypeFragment, with the
        // access reported after joining the Wi-Fi.
        findNavController().navigate(ConnectionFlowDirections.toCheckNetworkAction(classicConnectorAccess = connectorAccess))
    }
}
