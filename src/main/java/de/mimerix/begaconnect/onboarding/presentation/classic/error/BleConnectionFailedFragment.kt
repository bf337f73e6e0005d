/*
 * Shows a banner screen after a gateway connection attempt fails, with a back icon and a retry
 * button. The presenter is built from a new GatewayApi, the shared
 * ConnectionHolder.begaIdConnection and the pre-shared key from the navigation arguments. Retry
 * taps go straight to the presenter. The view methods this fragment implements, showRetryPrompt
 * and showConnector, turn the presenter's results into navigation.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import mvp.BaseFragment
import app.binding.ItemBannerBinding
import app.gateway2.GatewayApi
import auth.connection.ConnectionHolder
import app.onboarding.pairing.ConnectionFlowDirections as BleConnectionFailedDirections
import app.onboarding.pairing.ConnectToGatewayFragmentArgs as BleConnectionFailedFragmentArgs
import connectionfailed.BleConnectionFailedPresenter
import connectionfailed.BleConnectionFailedView
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess

/**
 * @see BleConnectionFailedView
 */
class BleConnectionFailedFragment :
    BaseFragment<BleConnectionFailedPresenter, BleConnectionFailedView>(), BleConnectionFailedView {

    /**
     * The navArgs delegate reads the fragment arguments on first use. The type is the
     * connect-to-gateway args class under an alias, so this screen must be opened with the same
     * preSharedKey argument.
     */
    private val args: BleConnectionFailedFragmentArgs by navArgs()

    override fun createPresenter(): BleConnectionFailedPresenter {
        // The key is read here, so creating the presenter throws IllegalStateException if the
        // fragment has no arguments.
        return BleConnectionFailedPresenter(
            GatewayApi.create(),
            ConnectionHolder.begaIdConnection,
            args.preSharedKey
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded. The banner binding's root is returned as the view instead.
        super.onCreateView(inflater, container, savedInstanceState)
        // This inflates with no parent, so the container's layout params are not applied to the
        // root.
        val binding = ItemBannerBinding.inflate(inflater)
        // The icon works as the back button, and only the action button triggers a retry.
        binding.icon.setOnClickListener { onBackClicked(it) }
        binding.actionButton.setOnClickListener { onRetryClicked(it) }
        return binding.root
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }

    private fun onRetryClicked(view: View) {
        presenter.onRetryClick()
    }

    /**
     * Pops this screen and then goes on to the first-time onboarding, so the order of these two
     * calls decides which screen stays visible.
     */
    override fun showRetryPrompt() {
        findNavController().navigateUp()
        findNavController().navigate(BleConnectionFailedDirections.toNoArgsAction())
    }

    /**
     * The connector access object goes to the check-network destination as a navigation argument.
     */
    override fun showConnector(classicConnectorAccess: ClassicConnectorAccess) {
        findNavController().navigate(
            BleConnectionFailedDirections.toCheckNetworkAction(classicConnectorAccess = classicConnectorAccess)
        )
    }

    /**
     * Supplies the child manager wherever the base class needs a FragmentManager, so whatever it
     * shows is nested inside this fragment.
     */
    override fun provideFragmentManager(): FragmentManager = childFragmentManager
}
