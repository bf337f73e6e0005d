/*
 * Shows a connection failure screen whose title and subtitle are chosen from the error type passed
 * as a navigation argument, and reports the user's choice back. Cancel, the system back button and
 * retry all go through returnResult, which posts a fragment result under CONNECTION_FAILED_REQUEST
 * with a RESULT_RETRY flag and then pops this screen, so whoever listens on that key decides
 * whether to try again. The help button instead navigates on to the help screen with the same
 * error type, keeping this screen on the back stack. The back callback lives only as long as the
 * view.
 */
package de.mimerix.begaconnect.onboarding.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.COULD_NOT_JOIN_SYSTEM
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.CREATE_SYSTEM_FAILED
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.ETHERNET_NOT_PLUGGED_IN
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.GATEWAY_NOT_IN_NETWORK
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.RECLAIM_AIR_CONNECTOR
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.RENAME_SYSTEM
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.UNEXPECTED
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType.WIFI_CONNECTION_FAILED
import app.binding.ScreenDetailBinding
import app.nav.onboarding.ConnectionFailedDirections
import app.nav.onboarding.ConnectionFailedFragmentArgs
import de.mimerix.begaconnect.R.string as ErrorStrings

/**
 * A fragment that shows connection failed dialog screen with actions.
 */
class ConnectionFailedFragment : Fragment() {

    private var _binding: ScreenDetailBinding? = null

    private val binding: ScreenDetailBinding
        get() = _binding!!

    /** How connection failed screen was called. Provides an error type to show the text available. */
    private val args by navArgs<ConnectionFailedFragmentArgs>()

    /**
     * Enabled from the start, it replaces the default back behaviour so that pressing back reports
     * retry = false instead of leaving without a result.
     */
    private val backCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            returnResult(retry = false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = ScreenDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any read of binding throws until onCreateView inflates a new view.
        _binding = null
        // The callback object is shared across view recreations, so it is detached here and added
        // again in the next onViewCreated.
        backCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registering with viewLifecycleOwner ties the callback to this view rather than to the
        // whole fragment.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backCallback)

        bindErrorText()
        binding.apply {
            icon.setOnClickListener(::onCancelClicked)
            primaryButton.setOnClickListener(::onHelpClicked)
            secondaryButton.setOnClickListener(::onRetryClicked)
        }
    }

    private fun onCancelClicked(view: View) {
        returnResult(retry = false)
    }

    private fun onHelpClicked(view: View) {
        // The help screen gets the same error type so that it can pick matching help text.
        val action = ConnectionFailedDirections.toConnectionFailedHelp(args.errorType)
        findNavController().navigate(action)
    }

    private fun onRetryClicked(view: View) {
        returnResult(retry = true)
    }

    private fun returnResult(retry: Boolean) {
        // The result is set first and the screen popped afterwards; a listener on this key
        // receives the bundle, for example RESULT_RETRY = true after tapping retry, false after
        // cancel or back.
        setFragmentResult("CONNECTION_FAILED_REQUEST", bundleOf("RESULT_RETRY" to retry))
        findNavController().popBackStack()
    }

    private fun bindErrorText() {
        // Each constant of ConnectionFailedErrorType has its own branch; mostly only title and
        // subtitle change, and a few branches also adjust a button.
        when (args.errorType) {
            WIFI_CONNECTION_FAILED -> {
                binding.titleText.setText(ErrorStrings.connectionFailedWifi)
                binding.subtitleText.setText(ErrorStrings.connectionFailedWifiText)
            }
            GATEWAY_NOT_IN_NETWORK -> {
                binding.titleText.setText(ErrorStrings.gatewayNotInNetworkTitle)
                binding.subtitleText.setText(ErrorStrings.gatewayNotInNetwork)
            }
            RECLAIM_AIR_CONNECTOR -> {
                binding.titleText.setText(ErrorStrings.reclaimZalveRenTitle)
                binding.subtitleText.setText(ErrorStrings.reclaimZalveRenText)
                // For this error type the help button is hidden, leaving only cancel and retry.
                binding.primaryButton.isGone = true
            }
            CREATE_SYSTEM_FAILED -> {
                binding.titleText.setText(ErrorStrings.createSystemFailed)
                binding.subtitleText.setText(ErrorStrings.createSystemText)
                // Only this case relabels the secondary button with the retry string; every other
                // case keeps the label from the layout.
                binding.secondaryButton.setText(ErrorStrings.retry)
            }
            ETHERNET_NOT_PLUGGED_IN -> {
                binding.titleText.setText(ErrorStrings.gatewayNotInNetworkTitle)
                binding.subtitleText.setText(ErrorStrings.ethernetNotPluggedInTitle)
            }
            COULD_NOT_JOIN_SYSTEM -> {
                binding.titleText.setText(ErrorStrings.couldNotCyleNiaTitle)
                binding.subtitleText.setText(ErrorStrings.couldNotCyleNia)
            }
            RENAME_SYSTEM -> {
                binding.titleText.setText(ErrorStrings.gatewayNotInNetworkTitle)
                binding.subtitleText.setText(ErrorStrings.renameSystemText)
            }
            UNEXPECTED -> {
                binding.titleText.setText(ErrorStrings.unexpectedError)
                binding.subtitleText.setText(ErrorStrings.unexpectedErrorText)
            }
        }
    }
}
