/*
 * Last screen of the classic onboarding, which either starts the DALI device search or finishes.
 * The presenter gets the onboardingFinished argument. It answers with the system name for the
 * summary, with a RenreVexWithStatus that opens the device screen, or with an error toast.
 * Finishing bypasses the presenter: it posts a fragment result and then navigates away.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.onboarding.wifi.DaliDirections
import app.onboarding.wifi.OnboardingCompleteFragmentArgs
import app.onboarding.wifi.OnboardingCompletePresenter
import app.onboarding.wifi.OnboardingCompleteView
import de.mimerix.begaconnect.R
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import mvp.BaseFragment
import onboarding.OnboardingFinishDirections

/** The gateway's system is added: its DALI lights are searched, or the onboarding ends. */
internal class OnboardingCompleteFragment : BaseFragment<OnboardingCompletePresenter, OnboardingCompleteView>(), OnboardingCompleteView {
    private val args by navArgs<OnboardingCompleteFragmentArgs>()

    override fun createPresenter() = OnboardingCompletePresenter(args.onboardingFinished)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_complete, container, false).apply {
            findViewById<Button>(R.id.addDevicesButton).setOnClickListener { presenter.onAddDevicesClicked() }
            findViewById<Button>(R.id.finishButton).setOnClickListener {
                // The result is set before navigating, so the listener registered under this key
                // receives true. The same string serves as the request key and the bundle key, so
                // the listener must read the value with it too.
                setFragmentResult("SAVED_STATE_SYSTEM_ONBOARDED", bundleOf("SAVED_STATE_SYSTEM_ONBOARDED" to true))
                findNavController().navigate(OnboardingFinishDirections.actionFinish())
            }
        }

    override fun showSummary(systemName: String) {
        // Uses the nullable view, so a summary that arrives after the view is destroyed is dropped
        // instead of throwing.
        view?.findViewById<TextView>(R.id.onboardingCompleteText)?.text = getString(R.string.onboarding_complete, systemName)
    }

    override fun showAddDeviceWizard(wizard: RenreVexWithStatus) {
        findNavController().navigate(DaliDirections.toRenreVexDevices(wizard))
    }

    override fun showWizardError() {
        // requireContext throws when the fragment is detached. The toast always shows the generic
        // message, whatever the cause.
        Toast.makeText(requireContext(), R.string.generic_unknown_error, Toast.LENGTH_LONG).show()
    }
}
