/*
 * Screen shown while the gateway searches for Wi-Fi networks, driven by a WaitingForWifiPresenter
 * built with a GatewayApi instance. In the Retry state, showState shows a spinner and a searching
 * title. In the Error state, it hides the spinner and shows the cancel button with a failure
 * title. showNetworks moves on to network selection with the found list. The binding exists only
 * between onCreateView and onDestroyView, so presenter callbacks that touch it must arrive within
 * that window.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.LoadingBinding
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork
import app.gateway2.GatewayApi
import mvp.BaseFragment as MvpFragment
import de.mimerix.begaconnect.R.string as Strings
import views.setVisible
import app.onboarding.wifi.SelectWifiDirections
import app.onboarding.wifi.WaitingForWifiPresenter
import app.onboarding.wifi.WifiSearchState
import app.onboarding.wifi.WifiSearchView

class WaitingForWifiFragment : MvpFragment<WaitingForWifiPresenter, WifiSearchView>(), WifiSearchView {

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding: LoadingBinding
        get() = _binding!!

    private var _binding: LoadingBinding? = null

    override fun createPresenter(): WaitingForWifiPresenter {
        return WaitingForWifiPresenter(
            provisioningManager = GatewayApi.create(),
        )
    }

    override fun showState(state: WifiSearchState) {
        with(binding) {
            // Any state other than Retry or Error leaves the views unchanged.
            if (state == WifiSearchState.Retry) {
                progressBar.setVisible(true)
                cancelButton.setVisible(false)
                titleView.setText(Strings.waitingForWifiSearching)
            } else if (state == WifiSearchState.Error) {
                progressBar.setVisible(false)
                cancelButton.setVisible(true)
                titleView.setText(Strings.waitingForWifiFailed)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = LoadingBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be collected while the fragment waits
        // on the back stack.
        _binding = null
    }

    override fun showNetworks(wifiNetworks: List<WifiNetwork>) {
        findNavController().navigate(
            SelectWifiDirections.createSelectWifiDirections(
                wifiNetworks.toTypedArray()
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageView.setOnClickListener {
            findNavController().popBackStack()
        }

        // The cancel button is shown only in the Error state, and it restarts the search through
        // the presenter rather than leaving the screen.
        binding.cancelButton.setOnClickListener {
            presenter.retry()
        }
    }
}
