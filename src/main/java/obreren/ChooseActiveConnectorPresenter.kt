/*
 * Decides which known connector becomes active: when the known connectors arrive, it either
 * connects straight to the one saved in settings or shows the list so the user can pick one.
 * Connecting runs on the presenter scope through the system repository, and the result is logged
 * and turned into navigation to the main screen or a retry prompt. The navigated, connecting and
 * creationTime fields are shared between the list callback and user selection, holding back
 * repeated automatic connects and duplicate requests.
 */
package obreren

import app.known.KnownConnectorAdapter.ConnectorState
import app.known.KnownConnectorModel
import app.known.KnownConnectorsPresenter

import app.prefs.AppSettings

import auth.connection.ConnectionHolder
import auth.connection.BegaIdConnection

import cloud.ellazo.CloudApi

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ProductType

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import mvp.PresenterScope
import mvp.safeDeliverToView

import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success

import timber.log.Timber

class ChooseActiveConnectorPresenter(cloudApi: CloudApi,
                                              keyValueStorage: AppSettings,
                                              val timeSource: () -> Long = { System.currentTimeMillis() },
                                              idConnection: BegaIdConnection = ConnectionHolder.begaIdConnection,
                                              coroutineContext: CoroutineContext = Dispatchers.Main)
  : KnownConnectorsPresenter<ChooseActiveConnectorView>(cloudApi, keyValueStorage, idConnection) {

  override val scope: PresenterScope = PresenterScope(this, coroutineContext)
  // Example: a saved connector in a state other than AVAILABLE or NOT_AVAILABLE, reported 3000 ms
  // after creation, matches no branch, so nothing is shown; a later callback after more than 5000
  // ms shows the list. The lambda reads navigated and creationTime only when invoked, not when
  // built.
  override val connectorsCallback: (List<KnownConnectorModel>) -> Unit = { knownConnectors ->
    val savedConnector = knownConnectors.firstOrNull { keyValueStorage.getConnectorBaseUrlId() == it.baseUrlId }
    safeDeliverToView {
      if (knownConnectors.isEmpty()) setEmptyState(true)
      else if (savedConnector != null && savedConnector.state == ConnectorState.AVAILABLE && !navigated) {
        connectToConnector(savedConnector.baseUrlId, savedConnector.zalveRen, savedConnector.productType)
      } else if (savedConnector == null || savedConnector.state == ConnectorState.NOT_AVAILABLE || timeSource() > creationTime + 5000) {
        // Set before showing the list so a saved connector that later turns AVAILABLE no longer
        // connects on its own over the user's choice.
        navigated = true
        showConnectors(knownConnectors)
        showConnectorsLoaded()
      }
    }
  }

  private var navigated: Boolean = false
  private var connecting: Boolean = false
  private val creationTime: Long

  private fun connectToConnector(connectorId: String, isZalveRen: Boolean, productType: ProductType) {
    if (connecting) {
      // do nothing, avoid to send multiple requests for the same id
    } else {
      // Stays true after a successful connect, so later calls are ignored; only a failed
      // validation resets it.
      connecting = true
      scope.execute {
        // The third argument is true only for a zalveRen connector whose product type is DALI.
        when (val result = systemRepository.connect(connectorId, isZalveRen, isZalveRen && productType == ProductType.DALI)) {
          is Failure -> validateConnector(isValid = false, connectorId = connectorId, throwable = result.error.cause)
          is Success -> validateConnector(isValid = true, connectorId = connectorId)
        }
      }
    }
  }

  // Logs with the class name of the running coroutine scope as tag.
  private fun CoroutineScope.validateConnector(isValid: Boolean, connectorId: String, throwable: Throwable? = null) {
    val tag = this.javaClass.simpleName
    val message = if (isValid) "Valid connector ID: $connectorId" else "No valid connector ID: $connectorId"
    if (!isValid) {
      if (throwable != null) Timber.tag(tag).e(throwable, message) else Timber.tag(tag).e(message)
    } else {
      Timber.tag(tag).v(message)
    }

    if (isValid) {
      safeDeliverToView(ChooseActiveConnectorView::navigateToMain)
    } else {
      // is not valid
      connecting = false
      safeDeliverToView(ChooseActiveConnectorView::showRetry)
    }
  }

  fun onConnectorSelected(connector: KnownConnectorModel) {
    // An unavailable connector is not connected directly: its system is selected by id and the
    // view shows loading; any other state is ignored.
    when (connector.state) {
      ConnectorState.AVAILABLE -> connectToConnector(connector.baseUrlId, connector.zalveRen, connector.productType)
      ConnectorState.NOT_AVAILABLE -> {
        selectSystem(connector.systemId, connector.zalveRen, connector.zalveRen && connector.productType == ProductType.DALI)
        safeDeliverToView(ChooseActiveConnectorView::showLoading)
      }
      else -> Unit
    }
  }

  override fun onCreate() {
    super.onCreate()

    // If a connector id is already stored, the connector repository is asked to disconnect in the
    // background when the screen is created.
    preferences.connectorId?.let {
      scope.launch {
        connectorRepository.disconnect()
      }
    }
  }

  init {
    // Taken once at construction from the injectable clock; the 5000 ms wait in the callback is
    // measured from this value.
    creationTime = timeSource()
  }

}
