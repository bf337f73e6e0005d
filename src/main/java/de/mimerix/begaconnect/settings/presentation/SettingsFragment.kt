/*
 * Runs the settings screen: it lists known connectors, shows the login state, the app and backend
 * versions and legal links, and passes user choices to a SettingsPresenter. The presenter calls
 * back through the SettingsView methods. Those either open a MessageDialogFragment or
 * ConnectionLostDialog whose buttons call back into the presenter, or navigate to another
 * destination. Dialogs are shown under fixed tags, and onActivityCreated finds them again to
 * reattach their actions. The three bindings exist only between onCreateView and onDestroyView,
 * and a ViewSignal scoped to the activity triggers presenter refreshes.
 */
package de.mimerix.begaconnect.settings.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.net.toUri
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.known.BaseConnectorFragment
import app.known.KnownConnectorAdapter
import app.known.KnownConnectorModel
import app.prefs.AppSettings
import app.settings.LoginState
import app.settings.SettingsActions
import app.settings.SettingsPresenter
import app.settings.SettingsView
import app.ui.MessageDialogFragment
import app.ui.removesystem.ViewSignal
import bindings.LegalBinding
import bindings.SettingsBinding
import bindings.SystemsBinding
import cloud.ellazo.CloudApi
import de.mimerix.begaconnect.legal.LegalDocumentActivity
import decoration.SpacingItemDecoration
import dialog.ConnectionLostDialog
import legal.LegalType
import navigation.ActivityNavigator
import de.mimerix.begaconnect.R.id as NavActionIds
import de.mimerix.begaconnect.R.string as Strings

class SettingsFragment :
    BaseConnectorFragment<SettingsPresenter, SettingsView>(), SettingsView {

    private var mainBinding: SettingsBinding? = null
    /**
     * checkNotNull makes every use outside the view lifecycle throw IllegalStateException instead
     * of silently touching stale views; the two accessors below behave the same.
     */
    private val binding get() = checkNotNull(mainBinding)
    private var systemsBinding: SystemsBinding? = null
    private val systemsSection get() = checkNotNull(systemsBinding)
    private var legalBinding: LegalBinding? = null
    private val legalBlock get() = checkNotNull(legalBinding)

    /**
     * Created in onCreateView and attached in onViewCreated, so showConnectors called before
     * onCreateView would throw UninitializedPropertyAccessException.
     */
    private lateinit var knownConnectorsAdapter: KnownConnectorAdapter

    /**
     * The store and factory come from the activity, so every fragment of that activity that asks
     * this way gets the same ViewSignal instance.
     */
    private val viewModel: ViewSignal by createViewModelLazy(
        ViewSignal::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private lateinit var versionName: String

    /**
     * Asks whether to remove a system: the positive button applies the presenter's selected system
     * and dismisses, while negative and cancel only clear the selection.
     */
    override fun showLoading() {
        MessageDialogFragment().apply {
            setTitleRes(Strings.removeSystemTitle)
            setMessageRes(Strings.removeSystemMessage)
            setPositiveRes(Strings.removeSystemPositive)
            setPositiveAction {
                presenter.applySelectedSystem()
                dismiss()
            }
            setPositiveColor(de.mimerix.begaconnect.R.color.positive)
            setNegativeRes(Strings.cancelButton)
            setNegativeAction {
                presenter.clearSelectedSystem()
            }
            setCancelAction {
                presenter.clearSelectedSystem()
            }

            // This tag is how onActivityCreated finds the dialog again after recreation to rebind
            // the same three actions.
            show(this@SettingsFragment.childFragmentManager, TAG_DIALOG_REMOVE_UNREACHABLE_SYSTEM)
        }
    }

    override fun showRetry() {
        Toast.makeText(
            requireContext(),
            "Connection to gateway not possible in current network",
            Toast.LENGTH_LONG
        ).show()
    }
    /**
     * Both handled states keep the systems content visible; only the primary (logout) button
     * differs, and any other LoginState leaves the views unchanged.
     */
    override fun showLoginState(mode: LoginState) {
        when (mode) {
            LoginState.LOGGED_IN -> {
                systemsSection.systemsContent.visibility = View.VISIBLE
                legalBlock.primaryButton.setVisibility(View.VISIBLE)
            }

            LoginState.LOGGED_OUT -> {
                systemsSection.systemsContent.visibility = View.VISIBLE
                legalBlock.primaryButton.setVisibility(View.GONE)

            }

            else -> {}
        }
    }

    override fun createPresenter(): SettingsPresenter {
        return SettingsPresenter(
            cloudApi = CloudApi.cloudApi,
            keyValueStorage = AppSettings.getStore()
        )
    }

    /**
     * Text is "<label>: <version>", for example a version "2.1" gives "<label>: 2.1".
     */
    override fun showBackendVersion(version: String) {
        binding.backendVersionText.text = "${getString(Strings.backendVersionLabel)}: $version"
    }

    /**
     * The connector name is passed as the format argument of the message resource; positive
     * processes the pending connector, negative and cancel clear it.
     */
    override fun showConnector(connector: KnownConnectorModel) {
        MessageDialogFragment().apply {
          setMessage(MessageDialogFragment.ResourceString(Strings.connectSystemMessage, connector.name))
          setPositiveRes(Strings.connectSystemPositive)
          setPositiveAction {
            presenter.processPendingConnector()
          }
          setNegativeRes(Strings.cancelButton)
          setNegativeAction {
            presenter.clearPendingConnector()
          }
          setCancelAction {
            presenter.clearPendingConnector()
          }

          show(this@SettingsFragment.childFragmentManager, TAG_DIALOG_CONNECT_SYSTEM)
        }
      }


    /**
     * Dialogs restored by the child fragment manager are found by tag and get the same actions as
     * in showLoading, showConnector and onSettingsChanged, so any change to those actions must be
     * made in both places.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)



        (childFragmentManager.findFragmentByTag(TAG_DIALOG_CONNECT_SYSTEM) as? MessageDialogFragment)?.apply {
            setPositiveAction {
                presenter.processPendingConnector()
            }
            setNegativeAction {
                presenter.clearPendingConnector()
            }
            setCancelAction {
                presenter.clearPendingConnector()
            }
        }

        (childFragmentManager.findFragmentByTag(TAG_DIALOG_REMOVE_UNREACHABLE_SYSTEM) as? MessageDialogFragment)?.apply {
            setPositiveAction {
                presenter.applySelectedSystem()
                dismiss()
            }
            setNegativeAction {
                presenter.clearSelectedSystem()
            }
            setCancelAction {
                presenter.clearSelectedSystem()
            }
        }

        (childFragmentManager.findFragmentByTag(TAG_DIALOG_CONNECTION_LOST) as? ConnectionLostDialog)
            ?.setOnConfirmListener {
                openStartActivityAction()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built before the bindings; each connector change from a list item goes straight to the
        // presenter.
        knownConnectorsAdapter = KnownConnectorAdapter(requireContext()) {
            presenter.onConnectorChanged(it)
        }


        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent; the systems and legal bindings are bound to this same root
        // rather than inflated separately.
        mainBinding = SettingsBinding.inflate(inflater)
        systemsBinding = SystemsBinding.bind(binding.root)
        legalBinding = LegalBinding.bind(binding.root)

        return binding.root
    }

    /**
     * Dropping the bindings stops the fragment holding destroyed views; later access through the
     * accessors throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainBinding = null
        systemsBinding = null
        legalBinding = null
    }
    /**
     * Confirming the connection-lost dialog opens the start activity via openStartActivityAction.
     */
    override fun onSettingsChanged() {
        ConnectionLostDialog().apply {
            setOnConfirmListener {
                openStartActivityAction()
            }
            show(this@SettingsFragment.childFragmentManager, TAG_DIALOG_CONNECTION_LOST)
        }
    }

    override fun showConnectors(connectors: List<KnownConnectorModel>) {
        knownConnectorsAdapter.submitList(connectors)
    }

    override fun showConnectorName(name: String) {
        findNavController().navigate(
            SettingsActions.createToSystemDetailsAction(name)
        )
    }

    /**
     * Passes the id and both reachability flags as arguments of the remove-system navigation
     * action.
     */
    override fun showConnector(id: String, isZalveRen: Boolean, isZalveRenReachable: Boolean) {
        findNavController().navigate(
            SettingsActions.createRemoveSystemAction(id, isZalveRen, isZalveRenReachable)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(Strings.settingsTitle)

        // The adapter must already exist here, which onCreateView guarantees.
        systemsSection.connectorList.apply {
            addItemDecoration(SpacingItemDecoration(requireContext()))
            adapter = knownConnectorsAdapter
        }

        systemsSection.welcomeButton.setOnClickListener {
            onWelcomeClick()
        }

        legalBlock.primaryButton.setOnClickListener {
            onPrimaryButtonClick()
        }

        setupLegalClickListeners()

        // get build version name from the fragment arguments
        val receivedVersionName: String? = arguments?.getString(EXTRA_BUILD_VERSION_NAME)
        // A missing argument throws IllegalArgumentException, so whoever creates this fragment
        // must put a string under EXTRA_BUILD_VERSION_NAME.
        require(receivedVersionName != null) { "You have to provide the build version Name via ARG_BUILD_VERSION_NAME" }
        versionName = receivedVersionName
        // Produces "<appVersionLabel>: <appName> <versionName>", e.g. version "3.4.0" ends the
        // text with " 3.4.0".
        binding.appVersionText.text =
            "${
                getString(Strings.appVersionLabel)
            }: ${
                getString(Strings.appName)
            } $versionName"


        // Observing with viewLifecycleOwner removes the observer when the view is destroyed; each
        // emission triggers one presenter refresh.
        viewModel.signal.observe(viewLifecycleOwner) {
            onConnectorsRefresh()
        }
    }

    private fun onConnectorsRefresh() {
        presenter.refresh()
    }

    private fun onWelcomeClick() {
        // Uses the nav controller of the activity's start host view, not this fragment's own
        // controller, so the deep link resolves in that graph.
        Navigation.findNavController(requireActivity(), NavActionIds.activity_start_fragment_host).navigate(
            buildWelcomeRequest()
        )
    }

    private fun buildWelcomeRequest(): NavDeepLinkRequest = NavDeepLinkRequest.Builder.fromUri(
           "bega-connect://de.mimerix.begaconnect/welcome_to_onboarding_fragment".toUri()
        ).build()

    /**
     * The primary button in the legal block is wired to logout.
     */
    private fun onPrimaryButtonClick() {
        presenter.onLogoutClicked()
    }

    /**
     * Each legal entry opens LegalDocumentActivity with its own LegalType.
     */
    private fun setupLegalClickListeners() {
        with(legalBlock) {
            data.setOnClickListener { openPrivacyPolicy() }
            terms.setOnClickListener { openTermsOfUse() }
            licenses.setOnClickListener { openLicenses() }
            imprint.setOnClickListener { openImprint() }
            help.setOnClickListener { openHelp() }
        }
    }

    private fun openPrivacyPolicy() {
        startActivity(LegalDocumentActivity.createIntent(requireContext(), type = LegalType.PRIVACY_POLICY))
    }

    private fun openTermsOfUse() {
        startActivity(LegalDocumentActivity.createIntent(requireContext(), LegalType.TERMS_OF_USE))
    }

    private fun openLicenses() {
        startActivity(LegalDocumentActivity.createIntent(requireContext(), type = LegalType.LICENSES))
    }

    private fun openImprint() {
        startActivity(LegalDocumentActivity.createIntent(requireContext(), type = LegalType.IMPRINT))
    }

    private fun openHelp() {
        startActivity(LegalDocumentActivity.createIntent(requireContext(), type = LegalType.HELP ))
    }

    /**
     * The start activity is named by the class-name string START_ACTIVITY instead of a class
     * reference.
     */
    private fun openStartActivityAction() {
        startActivity(ActivityNavigator.createIntent(requireActivity(), START_ACTIVITY))
    }

    companion object {
         /**
          * Argument key read in onViewCreated; a missing value makes the require there throw.
          */
         private const val EXTRA_BUILD_VERSION_NAME = "EXTRA_BUILD_VERSION_NAME"

        private const val TAG_DIALOG_CONNECT_SYSTEM = "TAG_DIALOG_CONNECT_SYSTEM"

        private const val TAG_DIALOG_REMOVE_UNREACHABLE_SYSTEM =
            "TAG_DIALOG_REMOVE_UNREACHABLE_SYSTEM"

        private const val TAG_DIALOG_CONNECTION_LOST = "TAG_DIALOG_CONNECTION_LOST"

        private const val START_ACTIVITY = "de.mimerix.begaconnect.StartActivity"
    }
}
