/*
 * Drives Wi-Fi onboarding of a gateway. It sends the SSID and password, then asks the gateway for
 * its base URL and routes the view depending on the result. Every attach shows the password entry,
 * while onCreate starts the single provisioning coroutine. Results arrive as Either values: any
 * failure logs and returns to search. Success parses a connector access and either binds it
 * directly or, for cloud backends, connects with the serial and user id.
 */
package app.onboarding.wifi

import auth.connection.BegaIdConnection as IdConnection
import android.util.Log
import connector.ClassicConnectorAccessFactory
import app.gateway2.GatewayApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import mvp.PresenterScope
import timber.log.Timber
import mvp.safeDeliverToView

class ConnectingToWifiPresenter(
    private val ssid: String,
    private val password: String,
    private val provisioningManager: GatewayApi,
    private val begaIdConnection: IdConnection,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<WifiProvisioningNavigator>() {

  /**
   * The coroutine context can be injected and defaults to the main dispatcher, so view calls run
   * on the main thread unless a test supplies another context.
   */
  private val presenterScope = PresenterScope(this, coroutineContext)

  override fun onViewAttached(view: WifiProvisioningNavigator) {
    super.onViewAttached(view)
    view.showPasswordEntry(ssid)
  }

  override fun onCreate() {
    super.onCreate()
    // Provisioning starts from onCreate, not from attach, so re-attaching the view does not send
    // the credentials again.
    connectToWifi()
  }

  private fun connectToWifi() {
    presenterScope.launch {
      // A timeout counts as a failed provisioning attempt
      val provisionWifiResult = try {
        // Bounds only the provisioning call at 90 seconds; getBaseUrl has no timeout
        // here.
        withTimeout(PROVISIONING_TIMEOUT_MILLIS) {
          provisioningManager.setWifiCredentials(ssid, password)
        }
      } catch (e: TimeoutCancellationException) {
        // Only TimeoutCancellationException is caught here; any other cancellation of the scope
        // still ends the coroutine.
        Failure(e)
      }

      // A provisioning failure short-circuits so getBaseUrl is never reached.
      val connectorCodeResult = when (provisionWifiResult) {
        is Failure -> provisionWifiResult
        is Success -> provisioningManager.getBaseUrl()
      }

      when (connectorCodeResult) {
        is Failure -> {
          // The error is treated as nullable, so a Failure without a Throwable is still logged,
          // only without a stack trace.
          val error = connectorCodeResult.error as Throwable?
          val tag = javaClass.simpleName
          if (error != null) {
            Timber.tag(tag).log(Log.ERROR, error, "Onboarding with BLED failed")
          } else {
            Timber.tag(tag).log(Log.ERROR, "Onboarding with BLED failed")
          }
          safeDeliverToView(this@ConnectingToWifiPresenter) {
            showSearch()
          }
          return@launch
        }
        is Success -> {
          // The base URL is assumed to be a String that the factory turns into connector access,
          // including its cloud flag and serial.
          val connectorAccess = ClassicConnectorAccessFactory.create(connectorCodeResult.value as String)
          // The local (non-cloud) path hands the access object to the view and stops, so no user
          // id is looked up.
          if (!connectorAccess.isCloudBackend) {
            safeDeliverToView(this@ConnectingToWifiPresenter) {
              bindConnectorAccess(connectorAccess)
            }
            return@launch
          }
          val serial = connectorAccess.serial
          // A missing user id is passed on as an empty string instead of aborting navigation.
          val userId = begaIdConnection.provideUserId() ?: ""
          safeDeliverToView(this@ConnectingToWifiPresenter) {
            connectToNetwork(serial, userId)
          }
        }
      }
    }
  }

  companion object {
    /**
     * Given in milliseconds, as withTimeout expects.
     */
    private const val PROVISIONING_TIMEOUT_MILLIS = 90_000L
  }
}
