/*
 * Drives the system removal dialog: on attach it picks a hint, on request it asks the view for a
 * confirm dialog, and once confirmed it runs the removal in a coroutine. If zalveRen is false the
 * injected removeSystem function is called, otherwise cloudMgmtApi.deleteSystemOwners. Progress is
 * shown only after a 300 ms delay. On success the stored connector base URL id is cleared and the
 * dialog either closes or disconnects first. Collaborators are fetched lazily from Koin on first
 * use.
 */
package app.ui.removesystem

import net.grandcentrix.either.calladapter.CallError as ApiError
import app.prefs.AppSettings
import connector.DisconnectFromConnectorUseCase
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import mvp.safeDeliverToView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import mvp.PresenterScope

class RemoveSystemPresenter(
  private val systemId: String,
  private val connected: Boolean,
  private val zalveRen: Boolean,
  private val classicConnectorCloud: Boolean,
  coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<RemoveSystemView>(), KoinComponent {

  /**
   * The context defaults to Dispatchers.Main, and a caller can pass another one, for example in
   * tests.
   */
  private val scope = PresenterScope(this, coroutineContext)
  private val cloudMgmtApi: ZalveRenCloudMgmtApi by lazy { get() }
  private val removeSystem: suspend (String) -> Result<ApiError, Unit> by lazy { get() }
  private val classicCloud: DisconnectFromConnectorUseCase by lazy { get() }
  private val systemRepository: AppSettings by lazy { get() }

  override fun onViewAttached(view: RemoveSystemView) {
    super.onViewAttached(view)
    when {
      // The warning is shown only when zalveRen is set and classicConnectorCloud is not, so both
      // being true falls through to the remove hint.
      zalveRen && !classicConnectorCloud -> view.showZalveRenWarning()
      else -> view.showRemoveHint()
    }
  }

  fun showRemoveConfirmation() {
    view.showConfirmDialog()
  }

  fun onRemoveSystemConfirmed() {
    scope.launch {
      // show the progress only if the removal takes longer than 300 ms
      val progressJob = launch {
        delay(300)
        safeDeliverToView { showProgress() }
      }

      val result = when {
        zalveRen.not() -> removeSystem(systemId)
        else -> cloudMgmtApi.deleteSystemOwners(systemId)
      }

      // If the removal ends before 300 ms, cancelling here skips showProgress, and hideProgress is
      // sent either way.
      progressJob.cancel()
      safeDeliverToView { hideProgress() }
      when (result) {
        is Failure -> {
          safeDeliverToView { showError(null) }
        }
        is Success -> {
          // The id is cleared only on success, before the view hears of it.
          systemRepository.setConnectorBaseUrlId(null)
          // notify system has been successfully removed
          safeDeliverToView { showSystemRemoved() }
          if (connected.not()) {
            // close dialog immediately if not connected
            safeDeliverToView { close() }
          } else {
            // disconnect from the connector if currently connected
            classicCloud.disconnect()
            // notify dialog to show that removal process has finished
            safeDeliverToView { showRemoveFinished() }
          }
        }
      }
    }
  }
}
