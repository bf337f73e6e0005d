/*
 * Shows help text for a connection error, choosing title and body from the error type in its
 * navigation arguments, and offers a button that opens an instructions page in the browser. The
 * back icon simply pops this screen and sends no result, so the failure screen beneath it
 * reappears unchanged. The binding is inflated in onCreateView and cleared in onDestroyView, so it
 * may only be used while the view exists.
 */
package de.mimerix.begaconnect.onboarding.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import browser.BrowserLauncher
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.COULD_NOT_JOIN_SYSTEM
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.CREATE_SYSTEM_FAILED
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.ETHERNET_NOT_PLUGGED_IN
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.GATEWAY_NOT_IN_NETWORK
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.WIFI_CONNECTION_FAILED
import app.binding.ConstraintScreenBinding
import app.nav.onboarding.ConnectionFailedHelpFragmentArgs
import de.mimerix.begaconnect.R.string as ErrorStrings

/**
 * A fragment that shows help for a failed connection.
 */
class ConnectionFailedHelpFragment : Fragment() {

    private var _binding: ConstraintScreenBinding? = null

    /**
     * Non-null accessor for _binding; it throws if used before onCreateView or after
     * onDestroyView.
     */
    private val binding: ConstraintScreenBinding
        get() = _binding!!

    /** How connection failed help was called. Provides an error type to show the text available. */
    private val args by navArgs<ConnectionFailedHelpFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = ConstraintScreenBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindErrorText()
        binding.apply {
            icon.setOnClickListener(::onBackClicked)
            actionButton.setOnClickListener(::onInstructionsClicked)
        }
    }

    private fun onInstructionsClicked(view: View) {
        // Opens the fixed instructions page through BrowserLauncher; requireContext throws if the
        // fragment is no longer attached.
        BrowserLauncher.launch(requireContext(), "https://www.manufacturer.example/en/service/instructions-for-use/")
    }

    private fun onBackClicked(view: View) {
        // Unlike the failure screen, this only pops the stack and posts no fragment result.
        findNavController().popBackStack()
    }

    private fun bindErrorText() {
        // Five error types have their own text; RECLAIM_AIR_CONNECTOR, RENAME_SYSTEM and
        // UNEXPECTED fall into the else branch and get the default help text.
        when (args.errorType) {
            WIFI_CONNECTION_FAILED -> {
                binding.titleText.setText(ErrorStrings.connectionFailedHelpWifiTitle)
                // In every branch the body text goes into amountText.
                binding.amountText.setText(ErrorStrings.connectionFailedHelpWifiText)
            }
            GATEWAY_NOT_IN_NETWORK -> {
                binding.titleText.setText(ErrorStrings.gatewayNotInNetworkHelpTitle)
                binding.amountText.setText(ErrorStrings.gatewayNotInNetworkHelpText)
            }
            CREATE_SYSTEM_FAILED -> {
                binding.titleText.setText(ErrorStrings.createSystemHelpTitle)
                binding.amountText.setText(ErrorStrings.createSystemHelpText)
            }
            COULD_NOT_JOIN_SYSTEM -> {
                binding.titleText.setText(ErrorStrings.couldNotCyleNiaHelpTitle)
                binding.amountText.setText(ErrorStrings.couldNotCyleNiaHelpText)
            }
            ETHERNET_NOT_PLUGGED_IN -> {
                binding.titleText.setText(ErrorStrings.ethernetNotPluggedInTitle)
                binding.amountText.setText(ErrorStrings.ethernetNotPluggedInHelpText)
            }
            else -> {
                // Catches every error type without a dedicated branch, so no case leaves the title
                // and body unset.
                binding.titleText.setText(ErrorStrings.connectionFailedHelpDefaultTitle)
                binding.amountText.setText(ErrorStrings.connectionFailedHelpDefaultText)
            }
        }
    }
}
