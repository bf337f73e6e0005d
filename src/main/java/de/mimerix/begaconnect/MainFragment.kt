/*
 * Hosts a nested navigation host together with a bottom navigation bar. The view binding exists
 * only between onCreateView and onDestroyView. onViewCreated first registers a destination
 * listener that shows or hides the bottom bar. It then adds a version-name default argument to the
 * settings node and finally attaches the bar to the nested controller. The controller is found
 * lazily in the child fragment manager.
 */
package de.mimerix.begaconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgument
import androidx.navigation.fragment.NavHostFragment
import databinding.MainBinding
import timber.log.Timber as Logger
import androidx.navigation.ui.setupWithNavController as attachNavController

class MainFragment : Fragment() {

    private var _binding: MainBinding? = null
    /**
     * Throws a NullPointerException if read outside the view lifecycle, that is, before
     * onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Resolved on first use in onViewCreated, once the inflated layout holds the host fragment;
     * the cast throws if that fragment is absent. The result is cached for the lifetime of this
     * fragment instance.
     */
    private val navController by lazy {
        (childFragmentManager.findFragmentById(R.id.fragment_main_fragment_host) as NavHostFragment).navController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = MainBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController.addOnDestinationChangedListener { _, destination, _ ->
            Logger.d("Navigation - to $destination")
            // Top-level screens show the bar and detail screens hide it. Unlisted destinations
            // keep the current state; for example, going from scenes (bar shown) to an unlisted
            // screen leaves the bar shown.
            when (destination.id) {
                R.id.system_fragment,
                R.id.settings_fragment,
                R.id.scenes_fragment,
                R.id.fragment_automations,
                R.id.system_details_fragment,
                -> binding.fragmentMainBottomNavigation.isVisible = true

                R.id.fragment_automation_details,
                R.id.fragment_scene_details,
                R.id.fragment_geolocation,
                R.id.fragment_device_details,
                R.id.search_dali_devices_fragment,
                R.id.remove_system_fragment,
                -> binding.fragmentMainBottomNavigation.isVisible = false

                else -> {
                    // else leave as is
                }
            }
        }

        // Pass the app version to the settings destination
        navController.graph.findNode(R.id.nav_settings)?.addArgument(
            "EXTRA_BUILD_VERSION_NAME",
            NavArgument.Builder().setDefaultValue(BuildConfig.VERSION_NAME).build(),
        )

        // Attached after the listener and the settings argument are set up; selecting a bar item
        // navigates the nested controller.
        binding.fragmentMainBottomNavigation.attachNavController(navController)
    }
}
