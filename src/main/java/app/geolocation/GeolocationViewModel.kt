/*
 * Holds the state of a map screen that shows and saves a geolocation: the map configuration, a
 * display address and whether the map is visible, each exposed as a read-only StateFlow, plus
 * one-off UI events sent through a buffered channel. The constructor seeds that state from
 * optional initial details, and showMap replaces the configuration. saveLocation sends that
 * configuration to the repository, hides the map while the save runs and shows it again on success
 * or on an unhandled error.
 */
package app.geolocation

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.connector.GatewayApi
import app.errors.handleConnectorConnectionError
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import event.UiEvent
import connection.ConnectionHandlerViewModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel
import timber.log.Timber

class GeolocationViewModel(
    initialGeolocation: GeolocationDetails?,
    private val coroutineContext: CoroutineContext = Dispatchers.Main
) : ConnectionHandlerViewModel() {
    /**
     * Koin injects this lazily, so it is resolved on first use in saveLocation.
     */
    private val repository: GatewayApi by inject()

    /**
     * With a capacity of Integer.MAX_VALUE the buffer is unbounded, so trySend and send never wait
     * for room and events queue until collected; receiveAsFlow hands each event to only one
     * collector.
     */
    private val events: Channel<UiEvent> = Channel(Integer.MAX_VALUE)
    val eventsFlow: Flow<UiEvent> = events.receiveAsFlow()

    private val mapConfigurationState = MutableStateFlow(MapDefaults.defaultConfiguration)
    val mapConfiguration: StateFlow<MapConfiguration> = mapConfigurationState.asStateFlow()

    private val addressState = MutableStateFlow<String?>(null)
    val address : StateFlow<String?> = addressState.asStateFlow()

    private val mapVisibleState = MutableStateFlow(false)
    val mapVisible: StateFlow<Boolean> = mapVisibleState.asStateFlow()

    init {
        initialGeolocation?.let {
            // The map is configured and shown only when both coordinates exist; otherwise it keeps
            // the default configuration and stays hidden, but the address text is still derived.
            if (it.latitude != null && it.longitude != null) {
                mapConfigurationState.value = MapConfiguration(it.latitude!!, it.longitude!!, it.address)
                mapVisibleState.value = true
            }
            addressState.value = formatAddress(it)
        }
    }

    /**
     * Returns null when there is no non-blank address and no coordinate at all, the address when
     * it is non-blank, and otherwise both coordinates to seven decimals, e.g. 1.5 and 2.25 give
     * "1.5000000, 2.2500000".
     */
    private fun formatAddress(geolocationDetails: GeolocationDetails) : String? {
        val address = geolocationDetails.address
        return if (address.isNullOrBlank() &&
            geolocationDetails.latitude == null &&
            geolocationDetails.longitude == null)
            null
        else if (!address.isNullOrBlank())
            geolocationDetails.address
        else // no address but coordinates
            String.format(
                Locale.US, // Locale.US keeps '.' as decimal separator
                "%.7f, %.7f",
                geolocationDetails.latitude,
                geolocationDetails.longitude,
            )
    }

    fun onMapLoaded() {
        events.trySend(UiEvent.NavigateBack)
    }

    fun saveLocation() {
        mapVisibleState.value = false
        // The configuration is read before launching, so a later showMap does not change what this
        // call saves; a null address is sent as an empty string.
        val geolocation = mapConfigurationState.value
        viewModelScope.launch(coroutineContext) {
            when (val result = repository.setGeolocation(
                GeolocationDetails(
                    geolocation.latitude,
                    geolocation.longitude,
                    geolocation.address ?: ""
                )
            )) {
                is Failure -> {
                    val error = result.value
                    // When the handler returns true, the error counts as handled through the
                    // connection-lost or syncing callbacks, so nothing is logged, no error event
                    // is sent and the map stays hidden.
                    if (!error.handleConnectorConnectionError(
                            { connectionLostState.value = true },
                            { syncingState.value = true })
                    ) {
                        error.throwable?.let {
                            Timber.tag(this.javaClass.simpleName)
                                .log(Log.ERROR, it, "Error when save geolocation to connector")
                        } ?: Timber.tag(this.javaClass.simpleName)
                            .log(Log.ERROR, "Error when save geolocation to connector")
                        mapVisibleState.value = true
                        events.send(UiEvent.ShowError(error.throwable))
                    }
                }

                is Success -> {
                    mapVisibleState.value = true
                    events.send(UiEvent.NavigateBack)
                }
            }
        }
    }

    fun showMap(mapConfiguration: MapConfiguration) {
        mapVisibleState.value = true
        mapConfigurationState.value = mapConfiguration
    }

    /**
     * zoomLevel 15 and moveMarker true apply to configurations built from real coordinates;
     * MapDefaults overrides both.
     */
    data class MapConfiguration(
        val latitude: Double,
        val longitude: Double,
        val address: String?,
        val zoomLevel: Float = 15f,
        val moveMarker: Boolean = true
    )
}
