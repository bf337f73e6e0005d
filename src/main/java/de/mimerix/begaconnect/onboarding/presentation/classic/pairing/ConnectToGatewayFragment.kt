package de.mimerix.begaconnect.onboarding.presentation.classic.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.binding.ItemDetailProgressBinding
import app.gateway2.GatewayApi
import app.onboarding.pairing.ConnectToGatewayFragmentArgs
import app.onboarding.pairing.ConnectToGatewayFragmentDirections
import app.onboarding.pairing.ConnectToGatewayPresenter
import app.onboarding.pairing.ConnectToGatewayView
import auth.connection.ConnectionHolder
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess

/**
 * @see ConnectToGatewayView
 */
class ConnectToGatewayFragment : BaseFragment<ConnectToGatewayPresenter, ConnectToGatewayView>(), ConnectToGatewayView {

    /**
     * Read lazily from the arguments, so it is available only after the fragment is attached with
     * its arguments.
     */
    private val args: ConnectToGatewayFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Called for its side effects only; the progress layout's root becomes the view.
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = ItemDetailProgressBinding.inflate(inflater)
        return binding.root
    }

    override fun createPresenter(): ConnectToGatewayPresenter {
        // Takes the shared connection from the holder when the presenter is created, not a
        // per-screen copy.
        return ConnectToGatewayPresenter(GatewayApi.create(), ConnectionHolder.connection, args.preSharedKey)
    }

    override fun navigateToFlowStart() {
        findNavController().navigate(ConnectToGatewayFragmentDirections.flowStart())
    }

    override fun navigateToConnectionFailed() {
        findNavController().navigate(ConnectToGatewayFragmentDirections.connectionFailed())
    }

    override fun navigateToPreSharedKey(preSharedKey: String) {
        findNavController().navigate(ConnectToGatewayFragmentDirections.connectGateway(preSharedKey))
    }

    /**
     * The trailing true is a fixed flag passed to the pairing destination for every call from this
     * screen.
     */
    override fun navigateToPairing(code: String, userId: String) {
        findNavController()
            .navigate(ConnectToGatewayFragmentDirections.startZalveRenPairing(code, userId, true))
    }

    /**
     * Hands the access object on to the network check screen as a named argument.
     */
    override fun showConnector(classicConnectorAccess: ClassicConnectorAccess) {
        findNavController().navigate(
            ConnectToGatewayFragmentDirections.toCheckNetworkAction(classicConnectorAccess = classicConnectorAccess)
        )
    }
}
