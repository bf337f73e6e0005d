/*
 * Checks that the connector can be reached during onboarding and reports the outcome to the view.
 * On each attach it connects through the injected use case under time limits, then reads the
 * system detail name. On success it launches the provisioning disconnect and passes the name with
 * skipScanDevices to onSsidChecked. Any failure leads to onCheckCancelled. All coroutines run in a
 * PresenterScope built from the given context.
 */
package app.onboarding.wifi

import net.grandcentrix.either.flatMap
import net.grandcentrix.either.map
import net.grandcentrix.either.onSuccess
import net.grandcentrix.either.onFailure

import app.connector.GatewayApi
import app.gateway2.GatewayApi as ProvisioningManager
import connector.ConnectToConnectorUseCase
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.calladapter.TimeoutError
import timber.log.Timber
import mvp.BasePresenter
import mvp.PresenterScope
import mvp.safeDeliverToView
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * skipScanDevices is only forwarded to onSsidChecked, and coroutineContext, defaulting to
 * Dispatchers.Default, only feeds the scope.
 */
internal class CheckNetworkPresenter(
    private val provisioningManager: ProvisioningManager,
    private val classicConnectorAccess: ClassicConnectorAccess,
    private val skipScanDevices: Boolean,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : BasePresenter<ProvisioningView>(), KoinComponent {

    override fun onViewAttached(view: ProvisioningView) {
        super.onViewAttached(view)

        checkIfGatewayIsReachable()
    }

    /**
     * Both use cases are resolved lazily through Koin, so a missing binding fails on first use
     * inside the check, not at construction.
     */
    private val gatewayUseCase: ConnectToConnectorUseCase by inject()
    private val connectorUseCase: GatewayApi by inject()

    private val scope = PresenterScope(this, coroutineContext)

    /**
     * The check starts from onViewAttached, so each attach runs it again.
     */
    private fun checkIfGatewayIsReachable() = scope.launchInScope {

        val result = try {
            // The outer value is 180,000 ms, and each connect call is bounded separately to 90,000
            // ms by withTimeout.
            retry(3 * 60 * 1_000) {
                withTimeout(90 * 1_000) {
                    gatewayUseCase.connect(
                        classicConnectorAccess.serial,
                        false,
                        classicConnectorAccess.isCloudBackend
                    )
                }
            }
        } catch (exception: TimeoutCancellationException) {
            // A timeout that escapes becomes a Failure here, so the result below is always a
            // Result and never a thrown exception.
            Failure(TimeoutError(exception))
        }.flatMap {
            // Runs only after a successful connect, and a failed name lookup also ends as a
            // Failure.
            getConnectorName()
        }

        when (result) {
            is Failure -> {
                Timber.e(result.error.cause, "Could not reach connector $classicConnectorAccess")
                safeDeliverToView { onCheckCancelled() }
            }
            is Success -> {
                val name = result.value
                Timber.v("Connector $classicConnectorAccess is reachable")
                // Launched as its own coroutine, so the view is notified without waiting for the
                // disconnect.
                cutBleConnectionToGateway()
                safeDeliverToView { onSsidChecked(name, skipScanDevices) }
            }
        }
    }

    private fun cutBleConnectionToGateway() = scope.launch {
        // The disconnect outcome is only logged and never changes what the view receives.
        provisioningManager
            .disconnect()
            .onSuccess { Timber.i("BLE connection to gateway was successfully cut") }
            .onFailure { Timber.e(it, "Couldn't disconnect from gateway") }
    }

    /**
     * A null name is mapped to an empty string, so success always carries a non-null String.
     */
    private suspend fun getConnectorName(): Result<ApiError, String> =
        connectorUseCase
            .getSystemDetail()
            .map(SystemDetail::name)
            .map { it.orEmpty() }
}
