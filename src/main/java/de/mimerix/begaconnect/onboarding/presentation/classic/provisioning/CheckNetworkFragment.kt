/*
 * Waits while its presenter looks for the gateway in the local network, then routes on. The
 * presenter gets a fresh GatewayApi plus the connector access and the skip-scan flag from the
 * navigation arguments. It reports back through the two ProvisioningView callbacks: a found
 * network leads to renaming the connector, and a cancelled check leads to the connection-failed
 * screen.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.gateway2.GatewayApi
import app.onboarding.pairing.ConnectionFlowDirections
import app.onboarding.wifi.CheckNetworkFragmentArgs
import app.onboarding.wifi.CheckNetworkPresenter
import app.onboarding.wifi.OnboardingDirections
import app.onboarding.wifi.ProvisioningView
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import mvp.BaseFragment

/** The gateway is looked for in the network; once it answers, it is named. */
internal class CheckNetworkFragment : BaseFragment<CheckNetworkPresenter, ProvisioningView>(), ProvisioningView {
    private val args by navArgs<CheckNetworkFragmentArgs>()

    /**
     * Reads args, so the presenter can only be created once the fragment has its navigation
     * arguments.
     */
    override fun createPresenter() = CheckNetworkPresenter(GatewayApi.create(), args.classicConnectorAccess, args.skipScanDevices)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_check_network, container, false)

    override fun onSsidChecked(ssid: String, authenticationRequired: Boolean) {
        // The second argument is passed as null, and authenticationRequired is forwarded as the
        // presenter reported it.
        findNavController().navigate(OnboardingDirections.toRenameConnector(ssid, null, authenticationRequired))
    }

    override fun onCheckCancelled() {
        // A cancelled check is always reported as GATEWAY_NOT_IN_NETWORK, whatever ended it.
        findNavController().navigate(ConnectionFlowDirections.toConnectionFailedAction(ConnectionFailedErrorType.GATEWAY_NOT_IN_NETWORK))
    }
}
