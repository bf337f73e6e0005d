/*
 * Runs the screen shown once gateway onboarding has finished. Attaching a view shows the system
 * name from the finished onboarding. An add-devices click fetches an add-device wizard from the
 * Koin-provided GatewayApi inside a coroutine on the given context. A success is logged and
 * reaches the view only when it is a DALI setup; a failure is logged and the view shows a wizard
 * error. Every view update goes through safeDeliverToView.
 */
package app.onboarding.wifi

import android.util.Log
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AddDeviceWizard
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import mvp.safeDeliverToView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import mvp.PresenterScope
import timber.log.Timber

class OnboardingCompletePresenter(
    private val gatewayOnboardingFinished: GatewayOnboardingFinished,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<OnboardingCompleteView>(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which is the first add-devices click.
     */
    private val wizardService by inject<GatewayApi>()
    private val viewLauncher = PresenterScope(this, coroutineContext)

    override fun attachView(view: OnboardingCompleteView) {
        super.attachView(view)

        view.showSummary(gatewayOnboardingFinished.systemName)
    }

    /**
     * Returns the launched Job so the caller can cancel or await the request.
     */
    fun onAddDevicesClicked(): Job = viewLauncher.launch {
        val result = wizardService.renreVex()
        when (result) {
            is Success -> {
                val wizard = result.value
                val message = "Received add device wizard: $wizard"
                // Log tag is the simple class name of the coroutine scope
                val tag = this.javaClass.simpleName
                Timber.tag(tag).log(Log.INFO, message)

                // A wizard of any other type is logged above but produces no view call.
                when (wizard) {
                    is SetupStatus -> {
                        val protocol = wizard.protocol
                        // Only DALI is handled; any other protocol ends the click with no view
                        // call and no error shown.
                        when (protocol) {
                            SetupStatus.Protocol.DALI -> {
                                safeDeliverToView {
                                    showAddDeviceWizard(wizard)
                                }
                            }
                            else -> { /* NOOP */
                            }
                        }
                    }
                    is AddDeviceWizard.SetupDali -> {
                        safeDeliverToView {
                            showAddDeviceWizard(wizard)
                        }
                    }
                }
            }
            is Failure -> {
                val error = result.error
                val tag = this.javaClass.simpleName
                // When a cause exists it is passed as the throwable so its stack trace is logged;
                // otherwise only the message is logged.
                error.cause
                    ?.let { Timber.tag(tag).log(Log.ERROR, it, "Couldn't get add device wizard") }
                    ?: Timber.tag(tag).log(Log.ERROR, "Couldn't get add device wizard")

                safeDeliverToView {
                    showWizardError()
                }
            }
        }
    }
}
