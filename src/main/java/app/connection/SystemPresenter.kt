package app.connection

import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import app.data.DataRepository
import app.gateway.SystemRepository
import app.util.safeDeliverToView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SystemPresenter : ConnectionHandlerPresenter<SystemView>(), KoinComponent {

    private val gatewayApi by inject<GatewayApi>()

    private val dataRepository by inject<DataRepository>()
    private val systemRepository by inject<SystemRepository>()

    fun loadSystem() {
        coroutineScope.launch {
            // The collection runs for as long as the scope lives, so each new system detail
            // re-renders the list.
            systemRepository.systemDetail.collect { systemDetail ->
                systemDetail?.let {
                    // A null detail is skipped, so the view keeps its last shown system until a
                    // non-null value arrives.
                    val viewModel = SystemViewModel(
                        it.name ?: "",
                        it.lights.isNullOrEmpty(),
                        dataRepository.isBusy != true,
                        it.toViewModel()
                    )
                    safeDeliverToView {
                        showSystem(viewModel, false)
                    }
                }
            }
        }
    }

    fun loadLightDetail(deviceNumber: UShort) {
        coroutineScope.launch {
            safeDeliverToView {
                showProgress()
            }
            // Only a successful lookup reaches the view; failures go to the shared error handler.
            gatewayApi.lightDetail(deviceNumber).foldWithErrorHandler { lightDetail ->
                lightDetail.finishEvent()
            }
        }
    }

    private fun LightDetail.finishEvent() {
        val lightDetail = this
        safeDeliverToView {
            showLightDetail(lightDetail)
        }
    }

    // Builds the list items shown for the lights of the system
    private fun SystemDetail.toViewModel(): List<DeviceListItem.DeviceItem>? =
        lights?.map { DeviceListItem.DeviceItem(it) }
}
