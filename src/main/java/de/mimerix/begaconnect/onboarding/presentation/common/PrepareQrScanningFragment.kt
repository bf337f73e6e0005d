/*
 * Introduces QR scanning through two tabs of illustration and text, obtains the camera permission,
 * and then opens the scanner. The permission is requested as soon as the view exists, and again
 * when the action button is pressed without it. Before each request, a preference is set to true
 * through permissionTracker. If the user denies the permission, CameraPermissionRequiredActivity
 * opens through a second launcher whose result is ignored.
 */
package de.mimerix.begaconnect.onboarding.presentation.common

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.TabDetailBinding
import com.google.android.material.tabs.TabLayout
import de.mimerix.begaconnect.permission.presentation.CameraPermissionRequiredActivity
import onboarding.navigation.StartDirections
import de.mimerix.begaconnect.R.drawable as Drawables
import de.mimerix.begaconnect.R.string as Strings
import app.services.ServiceFactory
import permission.SetPreferenceUseCase
import util.hasCameraPermission

class PrepareQrScanningFragment : Fragment() {

    /**
     * Used only to record a preference right before each camera permission request.
     */
    private val permissionTracker = ServiceFactory.createThird()

    /**
     * Both launchers are registered in property initializers, because registerForActivityResult
     * has to be called while the fragment is being constructed, not later in its lifecycle.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isGranted) {
            // settingsLauncher is declared further down, but it is initialized with the fragment,
            // well before this callback can run.
            settingsLauncher.launch(CameraPermissionRequiredActivity.createIntent(requireContext()))
        }
    }

    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = TabDetailBinding.inflate(inflater)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any position other than 0 or 1 changes nothing. The listener fires
                // only on selection changes, so the initially selected tab's content is not set
                // here.
                when (tab?.position) {
                    0 -> {
                        binding.badgeView.setImageResource(Drawables.prepareQrScanningFirstTab)
                        binding.labelView.setText(Strings.prepareQrScanningFirstTab)
                    }
                    1 -> {
                        binding.badgeView.setImageResource(Drawables.prepareQrScanningSecondTab)
                        binding.labelView.setText(Strings.prepareQrScanningSecondTab)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.iconView.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.actionButton.setOnClickListener {
            // With the permission granted, it navigates straight on. Otherwise it takes the same
            // request path used on view creation.
            if (requireContext().hasCameraPermission()) {
                navigateToQrScanning()
            } else {
                requestCameraPermissionIfNeeded()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is created, including on return from the back stack, but asks
        // only while the permission is still missing.
        requestCameraPermissionIfNeeded()
    }

    private fun requestCameraPermissionIfNeeded() {
        if (!requireContext().hasCameraPermission()) {
            // The preference write happens before the system dialog is launched, whatever the user
            // answers.
            permissionTracker.transform(
                SetPreferenceUseCase.Params(true)
            )
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun navigateToQrScanning() {
        findNavController().navigate(StartDirections.toQrScanning())
    }
}
