/*
 * Retries the gateway setup after a failed BLE link and picks the next screen from the result. A
 * click shows loading, then one coroutine runs three gateway calls in turn, each only after the
 * previous returned Success, so the first Failure is carried through to the end. A successful
 * final call yields an OnboardingMode: first-time onboarding re-prompts the user, while claiming
 * ownership fetches a base URL and hands a built connector to the view. Failures are logged and
 * stop loading, and every view call goes through safeDeliverToView.
 */
package connectionfailed

import android.util.Log
import app.gateway2.GatewayApi
import auth.connection.BegaIdConnection
import connector.ClassicConnectorAccessFactory
import mvp.safeDeliverToView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import provisioning.ble.OnboardingMode
import mvp.PresenterScope
import timber.log.Timber

/**
 * Presenter for the screen shown after a BLE connection fails; retrying sends the key, syncs the
 * clock and sends the account's access token (setBegaId), stopping at the first failure.
 */
class BleConnectionFailedPresenter(
    private val provisioningManager: GatewayApi,
    private val begaIdConnection: BegaIdConnection,
    private val preSharedKey: String,
    coroutineContext: CoroutineContext = Dispatchers.Main,
) : BasePresenter<BleConnectionFailedView>() {

    /**
     * The coroutine scope for retries, bound to this presenter and the injected context, which is
     * Main unless another is passed.
     */
    private val viewDelivery = PresenterScope(presenter = this, coroutineContext)

    /**
     * Stops loading only on Failure; on Success it passes the connector built from the base URL to
     * the view.
     */
    private suspend fun checkNetwork() {
        when (val networkResult = provisioningManager.getBaseUrl()) {
            is Failure -> {
                val ex = networkResult.exception
                val tag = this::class.java.simpleName
                when (ex) {
                    // The Failure may carry no exception, so the throwable is logged only when
                    // present.
                    null -> Timber.tag(tag).log(Log.ERROR, "Failed to get BaseURL")
                    else -> Timber.tag(tag).log(Log.ERROR, ex, "Failed to get BaseURL")
                }
                safeDeliverToView { onLoadingStop() }
            }

            is Success -> {
                val baseUrl = networkResult.value
                val connection = ClassicConnectorAccessFactory.create(baseUrl)
                safeDeliverToView { showConnector(connection) }
            }
        }
    }

    fun onRetryClick() {
        safeDeliverToView { onLoadingStart() }
        viewDelivery.launch {
            // A timeout while sending the key is treated as a failed step
            val keyResult = try {
                // After 30 s withTimeout throws TimeoutCancellationException; catching it here
                // keeps the coroutine running so the view still gets onLoadingStop.
                withTimeout(timeMillis = 30_000) {
                    provisioningManager.establishSecureConnection(preSharedKey = preSharedKey)
                }
            } catch (e: TimeoutCancellationException) {
                Failure(e)
            }

            val timeResult = when (keyResult) {
                is Failure -> keyResult
                is Success -> {
                    // The clock is sent in whole seconds, for example 12_345_678 ms becomes
                    // 12_345.
                    val timestamp = System.currentTimeMillis() / 1000
                    provisioningManager.setTime(time = timestamp)
                }
            }

            // A null access token is sent as an empty string rather than skipping the call.
            val result = when (timeResult) {
                is Failure -> timeResult
                is Success -> provisioningManager.setBegaId(
                    begaId = begaIdConnection.provideAccessTokenWithRefresh().orEmpty()
                )
            }

            when (result) {
                is Failure -> {
                    val ex = result.exception
                    val tag = this::class.java.simpleName
                    when (ex) {
                        null -> Timber.tag(tag).log(Log.ERROR, "Failed to set BegaID")
                        else -> Timber.tag(tag).log(Log.ERROR, ex, "Failed to set BegaID")
                    }
                    safeDeliverToView { onLoadingStop() }
                }

                is Success -> {
                    // Any other mode takes no action, so no view call is made.
                    when (result.value) {
                        OnboardingMode.FIRST_TIME_ONBOARDING -> {
                            safeDeliverToView {
                                onLoadingStop()
                                showRetryPrompt()
                            }
                        }

                        OnboardingMode.CLAIM_OWNERSHIP -> {
                            checkNetwork()
                        }

                        else -> Unit
                    }

                }
            }
        }
    }

}
