/*
 * Lists known connectors so the user can pick an active one, and acts as the view for
 * ChooseActiveConnectorPresenter. The presenter drives loading, list, retry, dialog and navigation
 * through the override methods, while clicks and adapter selections go back to it. The binding
 * exists only between onCreateView and onDestroyView. A result from onboarding arrives under
 * SAVED_STATE_SYSTEM_ONBOARDED. It either returns to the previous screen with a selected flag or
 * finishes the activity when an empty list had set finishPending.
 */
package de.mimerix.begaconnect.obreren.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import cloud.ellazo.CloudApi
import com.google.android.material.snackbar.Snackbar
import databinding.ChooseActiveConnectorBinding
import decoration.SpacingItemDecoration
import app.ui.MessageDialogFragment
import app.known.BaseConnectorFragment
import app.known.KnownConnectorAdapter
import app.known.KnownConnectorModel
import de.mimerix.begaconnect.R
import app.prefs.AppSettings
import obreren.ChooseActiveConnectorPresenter
import obreren.ChooseActiveConnectorView
import obreren.NavigationActions

class ChooseActiveConnectorFragment :
    BaseConnectorFragment<ChooseActiveConnectorPresenter, ChooseActiveConnectorView>(),
    ChooseActiveConnectorView {

    companion object {

        /**
         * Flag written into the previous back stack entry's saved state before popping back to it.
         */
        private const val SAVED_STATE_SYSTEM_SELECTED = "SAVED_STATE_SYSTEM_SELECTED"

        /**
         * Used both as the fragment result request key and as the boolean key inside the result
         * bundle.
         */
        private const val SAVED_STATE_SYSTEM_ONBOARDED = "SAVED_STATE_SYSTEM_ONBOARDED"
    }

    private var binding: ChooseActiveConnectorBinding? = null

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val requireBinding: ChooseActiveConnectorBinding
        get() = binding!!

    private lateinit var knownConnectorsAdapter: KnownConnectorAdapter

    /**
     * Set by setEmptyState and read only when the onboarding result reports no onboarding.
     */
    private var finishPending = false

    private fun onCancelClicked(view: View) {
        // Navigates to onboarding with argument true and clears finishPending, so a negative
        // result keeps this screen open.
        setEmptyState(connectorsEmpty = false)
    }

    private fun onBackArrowClicked(view: View) {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    private fun onRetryClicked(view: View) {
        presenter.triggerCloudSync()
    }

    override fun createPresenter(): ChooseActiveConnectorPresenter {
        return ChooseActiveConnectorPresenter(CloudApi.cloudApi, AppSettings.getStore())
    }

    override fun showRetry() {
        // Leaves the list state visible and hides the progress bar before showing the message.
        showConnectorsLoaded()
        Snackbar.make(requireBinding.root, "Northwind Cloud is not reachable", Snackbar.LENGTH_LONG).show()
    }

    override fun showConnectorsLoaded() {
        requireBinding.bottomSheet.visibility = View.VISIBLE
        requireBinding.back.visibility = View.GONE
        requireBinding.progressBar.visibility = View.GONE
    }

    override fun setEmptyState(connectorsEmpty: Boolean) {
        findNavController()
            .navigate(NavigationActions.createToOnboarding(!connectorsEmpty))
        finishPending = connectorsEmpty
    }

    override fun showLoading() {
        // Positive applies the presenter's selected system and dismisses; negative and cancel
        // clear that selection instead.
        val dialog = MessageDialogFragment()
        dialog.setTitleRes(R.string.remove_unreachable_title)
        dialog.setMessageRes(R.string.remove_unreachable_message)
        dialog.setPositiveRes(R.string.remove_unreachable_positive)
        dialog.setPositiveAction {
            presenter.applySelectedSystem()
            dialog.dismiss()
        }
        dialog.setPositiveColor(R.color.positive)
        dialog.setNegativeRes(R.string.remove_unreachable_negative)
        dialog.setNegativeAction { presenter.clearSelectedSystem() }
        dialog.setCancelAction { presenter.clearSelectedSystem() }
        // This tag must match the lookup in onCreate for callbacks to be reattached after
        // recreation.
        dialog.show(parentFragmentManager, "TAG_DIALOG_REMOVE_UNREACHABLE_CONNECTOR")
    }

    override fun showConnector(systemId: String, zalveRen: Boolean, zalveRenReachable: Boolean) {
        findNavController().navigate(
            NavigationActions.createChooseConnectorToRemove(
                systemId, zalveRen, zalveRenReachable
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reattaches the callbacks of a dialog restored after recreation.
        val dialog = parentFragmentManager?.findFragmentByTag("TAG_DIALOG_REMOVE_UNREACHABLE_CONNECTOR") as? MessageDialogFragment
        dialog?.apply {
            setPositiveAction {
                presenter.applySelectedSystem()
                dismiss()
            }
            setNegativeAction { presenter.clearSelectedSystem() }
            setCancelAction { presenter.clearSelectedSystem() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded; this fragment's root comes from its own
        // binding.
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ChooseActiveConnectorBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding makes later requireBinding calls throw rather than touch a
        // destroyed view.
        binding = null
    }

    override fun showConnectors(connectors: List<KnownConnectorModel>) {
        // knownConnectorsAdapter is set in onViewCreated, so a call before that throws an
        // uninitialized-property error.
        knownConnectorsAdapter.submitList(connectors)
    }

    override fun navigateToMain() {
        // If there is no previous entry, the flag is skipped but the pop still happens.
        findNavController().previousBackStackEntry?.savedStateHandle
            ?.set(SAVED_STATE_SYSTEM_SELECTED, true)

        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireActivity()
        // Tapping a connector goes straight to the presenter, which decides what is shown next.
        knownConnectorsAdapter = KnownConnectorAdapter(context) { connector ->
            presenter.onConnectorSelected(connector)
        }

        requireBinding.apply {
            cancelButton.setOnClickListener(::onCancelClicked)

            back.setOnClickListener(::onBackArrowClicked)

            connectorList.apply {
                addItemDecoration(SpacingItemDecoration(requireActivity()))
                adapter = knownConnectorsAdapter
            }

            retryButton.setOnClickListener(::onRetryClicked)
        }

        // Clearing the result after reading it keeps the same result from being handled again. A
        // true result returns to the previous screen; false finishes the activity only if
        // finishPending was set, and otherwise nothing happens.
        setFragmentResultListener(SAVED_STATE_SYSTEM_ONBOARDED) { requestKey, result ->
            if (requestKey == SAVED_STATE_SYSTEM_ONBOARDED) {
                val onboarded = result.getBoolean(SAVED_STATE_SYSTEM_ONBOARDED, false)
                clearFragmentResult(SAVED_STATE_SYSTEM_ONBOARDED)

                if (onboarded) {
                    navigateToMain()
                } else if (finishPending) {
                    requireActivity().finish()
                }
            }
        }
    }
}
