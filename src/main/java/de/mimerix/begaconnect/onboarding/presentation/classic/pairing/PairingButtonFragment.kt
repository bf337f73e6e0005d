/*
 * Hosts the Wi-Fi provisioning step. The presenter gets a GatewayApi, the SSID and password from
 * the navigation arguments, and a DeviceRequirementsMonitor. In onCreate a
 * RequirementDisabledObserver is attached to the fragment. Outcomes arrive as showScanError, which
 * opens the connection-failed screen, or showPassword, which moves on to the connect-to-gateway
 * screen with the pre-shared key.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import requirement.ui.RequirementFragment as BaseLegacyFragment
import app.binding.TabPageBinding
import app.gateway2.GatewayApi
import app.onboarding.pairing.PairingButtonFragmentArgs
import app.onboarding.pairing.PairingDirections
import app.onboarding.pairing.ProvisioningView
import app.onboarding.pairing.WifiProvisioningPresenter
import device.requirements.DeviceRequirementsMonitor
import de.mimerix.begaconnect.onboarding.presentation.requirements.RequirementDisabledObserver

/**
 * Binds [WifiProvisioningPresenter] with [ProvisioningView].
 */
class PairingButtonFragment : BaseLegacyFragment<WifiProvisioningPresenter, ProvisioningView>(),
    ProvisioningView {

    private val args: PairingButtonFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No reference is kept, so whatever the observer does depends on what its constructor
        // registers with this fragment.
        RequirementDisabledObserver(this)
    }

    override fun createPresenter(): WifiProvisioningPresenter {
        val gateway = GatewayApi.create()
        val wifiSsid = args.wifiSsid
        val wifiPassword = args.wifiPassword
        // Uses the application context so the monitor does not hold on to the activity.
        // requireContext throws if the fragment is not attached.
        val context = requireContext().applicationContext
        val requirements = DeviceRequirementsMonitor(context)
        return WifiProvisioningPresenter(gateway, wifiSsid, wifiPassword, requirements)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = TabPageBinding.inflate(inflater)

        // The icon is the only wired control, and it acts as back.
        binding.iconView.setOnClickListener {
            onBackClicked(it)
        }

        return binding.root
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }

    override fun showScanError() {
        findNavController().navigate(PairingDirections.toConnectionFailedAction())
    }

    override fun showPassword(preSharedKey: String) {
        // The key becomes ConnectToGatewayFragment's preSharedKey argument, which that screen
        // hands to its own presenter.
        findNavController().navigate(PairingDirections.toConnectToGatewayAction(preSharedKey))
    }
}
