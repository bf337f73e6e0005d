/*
 * Runs the screen where the user names a connector and then sends that name to the gateway
 * repository. The typed gatewayName and the isRenaming busy flag together decide, in updateView,
 * whether continue can be pressed and whether the name can be edited. onContinueClicked sets the
 * busy flag and registers the connector on the presenter's coroutine scope. It then routes the
 * result to an error, a finished onboarding, or a ZalveRenSystem that checkForJoinableSystems may
 * compare against the cloud's system list. Each result branch clears the busy flag again.
 */
package onboarding.navigation

import android.util.Log
import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import mvp.safeDeliverToView
import app.connector.GatewayApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mvp.BasePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import mvp.PresenterScope
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * skipScanDevices decides whether a finished onboarding is shown as a plain rename success, and a
 * null connectorId is sent as an empty string.
 */
class RenameConnectorPresenter(
    private val skipScanDevices: Boolean,
    private val connectorId: String?,
    coroutineContext: CoroutineContext = Dispatchers.Main,
) : BasePresenter<RenameConnectorView>(), KoinComponent {

    /**
     * True from the continue click until a result has been handled; while set, both the continue
     * button and the name field are disabled.
     */
    @Volatile
    private var isRenaming = false
    /**
     * Both dependencies are resolved lazily through Koin on first access.
     */
    private val cloudMgmtApi: ZalveRenCloudMgmtApi by inject()
    private val gatewayRepository: GatewayApi by inject()
    /**
     * Every assignment refreshes the view, so typing updates the continue button and the name
     * field immediately.
     */
    var gatewayName = ""
        set(value) {
            field = value
            updateView()
        }
    /**
     * The default main dispatcher keeps the launched work and its view calls on the main thread
     * unless another context is passed in.
     */
    private val coroutineScopeHolder = PresenterScope(this, coroutineContext)

    override fun onViewAttached(view: RenameConnectorView) {
        super.onViewAttached(view)
        // Restores the stored name into a newly attached view, and updateView then restores the
        // button and field state.
        view.showGatewayName(gatewayName)
        updateView()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Clearing the flag on detach means a view attached later does not start out disabled.
        setRenaming(false)
    }

    private fun setRenaming(value: Boolean) {
        isRenaming = value
        updateView()
    }

    private fun updateView() = safeDeliverToView {
        // For example, a name of "  " disables continue, and "Hall" also disables it while a
        // rename is running.
        setContinueEnabled(isEnabled = !(gatewayName.isBlank() || isRenaming))
        setNameEditable(isEditable = !isRenaming)
    }

    fun onContinueClicked() {
        // The flag is set before launching, so the button is already disabled if the user taps
        // again.
        setRenaming(true)
        coroutineScopeHolder.launch {
            val renameResult = gatewayRepository.addConnector(
                name = gatewayName,
                connectorId = connectorId.orEmpty()
            )
            val tag = this::class.java.simpleName
            when (renameResult) {
                is Failure -> {
                    setRenaming(false)
                    val cause = renameResult.value.cause
                    if (cause != null) {
                        Timber.tag(tag).log(Log.ERROR, cause, "Failed to rename gateway")
                    } else {
                        Timber.tag(tag).log(Log.ERROR, "Failed to rename gateway")
                    }
                    safeDeliverToView { showError() }
                }

                is Success -> {
                    val onboardingResult = renameResult.value
                    Timber.tag(tag).log(Log.INFO, "Successfully renamed gateway")
                    // A successful call can still hold an unexpected type, so the value is
                    // dispatched on its runtime type.
                    when (onboardingResult) {
                        is GatewayOnboardingFinished -> {
                            setRenaming(false)
                            if (skipScanDevices) {
                                safeDeliverToView { showRenameSucceeded() }
                            } else {
                                safeDeliverToView { showOnboardingFinished(onboardingResult) }
                            }
                        }

                        is ZalveRenSystem -> {
                            // The busy flag stays set here; checkForJoinableSystems clears it on
                            // each of its paths.
                            checkForJoinableSystems(onboardingResult)
                        }

                        else -> {
                            setRenaming(false)
                            Timber.tag(tag).log(
                                Log.ERROR,
                                "Illegal result type: ${onboardingResult?.javaClass?.simpleName}"
                            )
                            safeDeliverToView { showError() }
                        }
                    }
                }
            }
        }
    }

    private suspend fun checkForJoinableSystems(currentSystem: ZalveRenSystem) {
        // Only an explicit false skips the cloud lookup; a null or true value fetches the systems.
        if (currentSystem.canJoinSystems == false) {
            setRenaming(false)
            safeDeliverToView { showSystem(currentSystem) }
        } else {
            val systemsResult = cloudMgmtApi.getSystems()
            when (systemsResult) {
                is Failure -> {
                    setRenaming(false)
                    val cause = systemsResult.value.cause
                    val tag = RenameConnectorPresenter::class.java.simpleName
                    if (cause != null) {
                        Timber.tag(tag).log(Log.ERROR, cause, "Failed to get air connector systems")
                    } else {
                        Timber.tag(tag).log(Log.ERROR, "Failed to get air connector systems")
                    }
                    safeDeliverToView { showError() }
                }

                is Success -> {
                    val systems = systemsResult.value.systems
                    // Prefer the cloud's copy of the current system when it is listed there
                    val currentSystemExtended =
                        systems.find { it.id == currentSystem.id } ?: currentSystem
                    // All other cloud systems are offered for joining
                    val joinableSystems = (systems - currentSystemExtended).map {
                        // A system without a name is listed under its id.
                        JoinableSystem(it.id, it.name ?: it.id)
                    }
                    // For example, with cloud systems A, B and C and current system B, A and C are
                    // offered; if B is the only system, it is shown directly.
                    if (joinableSystems.isEmpty()) {
                        safeDeliverToView { showSystem(currentSystemExtended) }
                    } else {
                        safeDeliverToView {
                            showJoinableSystems(
                                currentSystem = currentSystemExtended,
                                joinableSystems = joinableSystems
                            )
                        }
                    }
                    // The flag is cleared only after the chosen screen has been delivered.
                    setRenaming(false)
                }
            }
        }
    }
}
