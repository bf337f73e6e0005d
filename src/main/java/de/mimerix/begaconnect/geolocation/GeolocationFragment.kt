/*
 * Shows three text fields for the address, latitude and longitude, prefilled when the view model
 * already holds a position. Save parses the fields, hands the position to the view model and asks
 * it to save. The view model answers through events, which this screen turns into navigating back
 * or showing an error snackbar.
 */
package de.mimerix.begaconnect.geolocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.geolocation.GeolocationFragmentArgs
import app.geolocation.GeolocationViewModel
import app.geolocation.GeolocationViewModelFactory
import app.ui.showFragmentSnackbar
import de.mimerix.begaconnect.R
import event.UiEvent
import kotlinx.coroutines.launch

/**
 * The system's location, which sunrise and sunset triggers need: an address and the coordinates,
 * typed in, and saved on the connector.
 */
class GeolocationFragment : Fragment() {

    private val args by navArgs<GeolocationFragmentArgs>()
    /**
     * The view model lives as long as the fragment, so the factory, and with it the arguments, are
     * used only when the view model is first created.
     */
    private val viewModel: GeolocationViewModel by viewModels { GeolocationViewModelFactory(args.getGeolocationDetails()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_geolocation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val address = view.findViewById<EditText>(R.id.geolocationAddress)
        val latitude = view.findViewById<EditText>(R.id.geolocationLatitude)
        val longitude = view.findViewById<EditText>(R.id.geolocationLongitude)
        // Only a stored position is shown; the view model's default one is just where a map would start.
        if (viewModel.mapVisible.value) {
            val position = viewModel.mapConfiguration.value
            address.setText(position.address)
            latitude.setText(position.latitude.toString())
            longitude.setText(position.longitude.toString())
        }
        view.findViewById<View>(R.id.geolocationSave).setOnClickListener {
            // Empty or unparsable coordinates end the tap silently, so nothing is sent or saved.
            val lat = latitude.text.toString().toDoubleOrNull() ?: return@setOnClickListener
            val lon = longitude.text.toString().toDoubleOrNull() ?: return@setOnClickListener
            viewModel.showMap(GeolocationViewModel.MapConfiguration(lat, lon, address.text.toString().ifBlank { null }))
            // saveLocation takes no arguments, so the typed position reaches the view model only
            // through the showMap call before it.
            viewModel.saveLocation()
        }
        // Collection is tied to the view's lifecycle scope and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventsFlow.collect { event ->
                when (event) {
                    // NavigateBack pops this screen. An error shows a snackbar and leaves the
                    // typed values in place, and any other event is ignored.
                    UiEvent.NavigateBack -> findNavController().navigateUp()
                    is UiEvent.ShowError -> showFragmentSnackbar(null)
                    else -> Unit
                }
            }
        }
    }
}
