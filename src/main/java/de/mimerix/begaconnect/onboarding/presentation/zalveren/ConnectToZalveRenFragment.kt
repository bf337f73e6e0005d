/*
 * Displays a progress view while a presenter, built from the navigation arguments code, signature
 * and isClassicConnectorCloud, performs the connection. The presenter reports back through the
 * view callbacks, and each of them only navigates: to the state screen for a connected system, to
 * the rename screen for connector info, or to the connection-failed screen with an error type. The
 * failed screen's answer comes back as a fragment result that either retries or leaves.
 */
package de.mimerix.begaconnect.onboarding.presentation.zalveren

import zalveren.connect.ConnectToZalveRenFragmentArgs
import zalveren.connect.ConnectToZalveRenPresenter
import zalveren.connect.ConnectToZalveRenView
import zalveren.connect.ConnectorFragmentDirections
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.ItemProgressBinding
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import mvp.BaseFragment

class ConnectToZalveRenFragment : BaseFragment<ConnectToZalveRenPresenter, ConnectToZalveRenView>(),
    ConnectToZalveRenView {
    private val args: ConnectToZalveRenFragmentArgs by navArgs()
    override fun showConnectedSystem(system: ZalveRenSystem) {
        findNavController().navigate(
            ConnectorFragmentDirections.toZalveRenStateFragment(
                system = system,
            ),
        )
    }

    override fun showError(errorType: ConnectionFailedErrorType) {
        findNavController().navigate(
            ConnectorFragmentDirections.toConnectionFailedFragment(
                connectionFailedErrorType = errorType,
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so it is in place before the connection-failed screen returns its
        // result; a missing RESULT_RETRY counts as false, so anything but an explicit retry
        // navigates up out of this screen.
        setFragmentResultListener("CONNECTION_FAILED_REQUEST") { _, result ->
            if (result.getBoolean("RESULT_RETRY", false)) {
                presenter.connect()
            } else {
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = ItemProgressBinding.inflate(inflater)
        return binding.root
    }

    override fun showConnectorInfo(currentName: String, connectorId: String) {
        findNavController().navigate(
            ConnectorFragmentDirections.toRenameConnectorFragment(
                currentName = currentName,
                connectorId = connectorId,
            ),
        )
    }

    /**
     * Passes the navigation arguments straight through; the presenter that the retry listener
     * calls comes from BaseFragment.
     */
    override fun createPresenter(): ConnectToZalveRenPresenter {
        return ConnectToZalveRenPresenter(
            code = args.code,
            signature = args.signature,
            isClassicConnectorCloud = args.isClassicConnectorCloud,
        )
    }
}
