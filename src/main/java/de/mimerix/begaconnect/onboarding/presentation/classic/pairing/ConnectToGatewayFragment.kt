/*
 * Shows a passive progress layout while the presenter connects to the gateway, then turns each
 * outcome the presenter reports into one navigation action. The presenter gets a new GatewayApi,
 * ConnectionHolder.begaIdConnection and the pre-shared key from the arguments. The possible
 * targets are first-time onboarding, a generic connection-failed screen, the BLE failure screen
 * carrying the key, the ZalveRen connection screen with a code and user id, or the check-network
 * screen.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import mvp.BaseFragment
import app.binding.ItemDetailProgressBinding
import app.gateway2.GatewayApi
import app.onboarding.pairing.ConnectToGatewayFragmentArgs
import app.onboarding.pairing.ConnectionFlowDirections as ConnectToGatewayFragmentDirections
import app.onboarding.pairing.ConnectToGatewayPresenter
import app.onboarding.pairing.ConnectToGatewayView
import auth.connection.ConnectionHolder
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess

/**
 * @see ConnectToGatewayView
 */
class ConnectToGatewayFragment : BaseFragment<ConnectToGatewayPresenter, ConnectToGatewayView>(), ConnectToGatewayView {

    private val args: ConnectToGatewayFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout has no listeners attached, so the user can only wait or leave with system
        // back.
        val binding = ItemDetailProgressBinding.inflate(inflater)
        return binding.root
    }

    override fun createPresenter(): ConnectToGatewayPresenter {
        return ConnectToGatewayPresenter(GatewayApi.create(), ConnectionHolder.begaIdConnection, args.preSharedKey)
    }

    override fun navigateFirstTimeOnboarding() {
        findNavController().navigate(ConnectToGatewayFragmentDirections.toNoArgsAction())
    }

    override fun showBaseUrlError() {
        findNavController().navigate(ConnectToGatewayFragmentDirections.toConnectionFailedAction())
    }

    /**
     * Passes the key on so the failure screen can build its own presenter for a retry with the
     * same key.
     */
    override fun showSetIdFailure(preSharedKey: String) {
        findNavController().navigate(ConnectToGatewayFragmentDirections.toBleConnectionFailedAction(preSharedKey))
    }

    /**
     * The code and userId are forwarded unchanged, and the third argument is always true from this
     * screen.
     */
    override fun showGatewayInfo(code: String, userId: String) {
        findNavController()
            .navigate(ConnectToGatewayFragmentDirections.toConnectToZalveRenAction(code, userId, true))
    }

    override fun showLocalConnector(classicConnectorAccess: ClassicConnectorAccess) {
        findNavController().navigate(
            ConnectToGatewayFragmentDirections.toCheckNetworkAction(classicConnectorAccess = classicConnectorAccess)
        )
    }
}
