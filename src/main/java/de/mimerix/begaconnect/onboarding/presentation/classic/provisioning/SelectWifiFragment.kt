/*
 * Shows the Wi-Fi networks passed in through navigation arguments and lets the user pick one.
 * createPresenter copies the argument array into a list for WifiListPresenter, and
 * showWifiNetworks replaces the adapter's list. Tapping an entry opens password entry for that
 * SSID. The header, retry and overlay views navigate back, to the network list, or to setup
 * completion.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.GalleryBinding
import mvp.BaseFragment as MvpFragment
import app.onboarding.wifi.SelectWifiFragmentArgs
import app.onboarding.wifi.WifiListPresenter
import app.onboarding.wifi.WifiListView
import app.onboarding.wifi.WifiNetworkAdapter
import app.onboarding.wifi.WifiNetworkViewModel
import app.onboarding.wifi.WifiSetupDirections

internal class SelectWifiFragment : MvpFragment<WifiListPresenter, WifiListView>(), WifiListView {

    /**
     * Resolved lazily on first access, so createPresenter only works once the fragment has been
     * given its arguments.
     */
    private val viewModelDelegate by navArgs<SelectWifiFragmentArgs>()

    /**
     * The adapter is created with the fragment, but findNavController runs only when an item is
     * tapped, so the fragment must be attached to a navigation host by then.
     */
    private val wifiAdapter: WifiNetworkAdapter =
        WifiNetworkAdapter(onWifiSelected = { ssid ->
            findNavController().navigate(
                WifiSetupDirections.toEnterWifiPassword(ssid)
            )
        })

    override fun createPresenter(): WifiListPresenter {
        // toList copies the parcelled array into a List; an empty array gives the presenter an
        // empty list.
        return WifiListPresenter(wifiNetworks = viewModelDelegate.wifiNetworks.toList())
    }

    override fun showWifiNetworks(wifiNetworks: List<WifiNetworkViewModel>) {
        wifiAdapter.wifiList = wifiNetworks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is not stored past this method, so there is nothing to clear in
        // onDestroyView; the click lambdas capture only the fragment.
        val binding = GalleryBinding.inflate(inflater)
        binding.recyclerView.adapter = wifiAdapter
        binding.headerImage.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.retryButton.setOnClickListener {
            findNavController().navigate(WifiSetupDirections.toWifiList())
        }
        binding.overlayImage.setOnClickListener {
            findNavController().navigate(WifiSetupDirections.toSetupComplete())
        }
        return binding.root
    }
}
