/*
 * Presents one text field and a submit button through which the user names a connector during
 * onboarding, acting as the view for a presenter built from navigation arguments. Edits reach the
 * presenter's gatewayName after a debounce, and a click asks the presenter to continue. The
 * presenter answers through the view callbacks, which mostly navigate on: to the next screen, to
 * an error screen or to the finish action. Back presses open a cancel dialog instead, and
 * confirming it returns to the onboarding start.
 */
package de.mimerix.begaconnect.onboarding.presentation.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import de.mimerix.begaconnect.R.string as ResIds
import onboarding.OnboardingFinishDirections as SystemOnboardedDirections
import app.binding.InputFormBinding
import mvp.BaseFragment
import androidx.core.os.bundleOf
import app.ui.MessageDialogFragment
import app.util.afterTextChangedDebounce
import onboarding.navigation.OnboardingDirections
import onboarding.navigation.RenameConnectorArgs
import onboarding.navigation.RenameConnectorPresenter
import onboarding.navigation.RenameConnectorView

class RenameConnectorFragment :
    BaseFragment<RenameConnectorPresenter, RenameConnectorView>(),
    RenameConnectorView {

    /**
     * Holds the inflated layout only from onCreateView until onDestroyView; the binding getter
     * throws outside that window, so view callbacks must not arrive while no view exists.
     */
    private var _binding: InputFormBinding? = null
    private val binding get() = _binding!!

    private val navArgs: RenameConnectorArgs by navArgs()

    /**
     * Kept as one field so the same action serves both a freshly shown cancel dialog and one the
     * fragment manager recreates.
     */
    private val onCancelOnboarding: () -> Unit = {
        findNavController().navigate(OnboardingDirections.toStart())
    }

    override fun createPresenter(): RenameConnectorPresenter =
        RenameConnectorPresenter(
            skipScanDevices = navArgs.skipScanDevices,
            connectorId = navArgs.connectorId
        )

    override fun showOnboardingFinished(onboardingFinished: GatewayOnboardingFinished) {
        findNavController().navigate(OnboardingDirections.toOnboardingComplete(onboardingFinished))
    }

    override fun showJoinableSystems(
        system: ZalveRenSystem,
        joinableSystem: List<JoinableSystem>
    ) {
        // The joinable systems travel on as an array, next to the system being onboarded.
        findNavController().navigate(
            OnboardingDirections.toRenameOrCyleNia(
                system = system,
                joinableSystem.toTypedArray()
            )
        )
    }

    override fun setNameEditable(editable: Boolean) {
        binding.inputField.isEnabled = editable
    }

    override fun showGatewayName(gatewayName: String) {
        binding.inputField.setText(gatewayName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the presenter with the current name from the navigation arguments before any view
        // or text listener exists.
        presenter.gatewayName = navArgs.currentName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = InputFormBinding.inflate(inflater)
        return binding.root
    }

    override fun setContinueEnabled(enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference because the fragment object can outlive its view, for example
        // while it sits on the back stack.
        _binding = null
    }

    override fun showError() {
        findNavController().navigate(
            OnboardingDirections.toConnectionFailed(ConnectionFailedErrorType.RENAME_SYSTEM)
        )
    }

    override fun showRenameSucceeded() {
        // The same string serves as the result key and the bundle entry's key, holding true; the
        // result is set before navigating away so a listener registered on that key can receive
        // it.
        setFragmentResult(
            "SAVED_STATE_SYSTEM_ONBOARDED",
            bundleOf("SAVED_STATE_SYSTEM_ONBOARDED" to true)
        )
        findNavController().navigate(SystemOnboardedDirections.actionFinish())
    }

    override fun showSystem(system: ZalveRenSystem) {
        findNavController().navigate(OnboardingDirections.toRenameSystem(system))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle and enabled from the start, so while this view exists every
        // back press opens the cancel dialog instead of leaving the screen, and the callback is
        // removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showCancelDialog()
            }
        })

        binding.apply {
            // Only debounced text reaches the presenter, so quick typing passes on the settled
            // value rather than every keystroke.
            inputField.afterTextChangedDebounce {
                presenter.gatewayName = it.toString()
            }
            submitButton.setOnClickListener { presenter.onContinueClicked() }
        }

        // A cancel dialog restored by the fragment manager needs its positive action attached again
        parentFragmentManager?.findFragmentByTag("TAG_DIALOG_CANCEL_ONBOARDING")?.let {
            (it as? MessageDialogFragment)?.apply {
                setPositiveAction(onCancelOnboarding)
            }
        }
    }

    /**
     * The tag must match the one looked up in onViewCreated, otherwise a recreated dialog is left
     * without its positive action.
     */
    private fun showCancelDialog() =
        MessageDialogFragment().apply {
            setTitleRes(ResIds.cancelOnboardingTitle)
            setMessageRes(ResIds.cancelOnboardingMessage)
            setPositiveRes(ResIds.cancelOnboardingConfirm)
            // Confirming abandons the whole onboarding by navigating to its start; the negative
            // button gets no action here.
            setPositiveAction(onCancelOnboarding)
            setNegativeRes(ResIds.cancelOnboardingDismiss)
        }.show(parentFragmentManager, "TAG_DIALOG_CANCEL_ONBOARDING")
}
