/*
 * Camera screen that passes each scanned QR payload to a QrScanPresenter built with a QrParser,
 * then acts on the outcome. It opens Wi-Fi pairing with an SSID and password, opens the connector
 * screen with a code and signature, or shows a snackbar on a scan error. The scanner view is
 * handed to a QrCodeScannerObserver together with the fragment, and resumeScanning starts it
 * again. Without camera permission, onResume opens an explanation screen, and a canceled return
 * from that screen leaves the scanner.
 */
package de.mimerix.begaconnect.onboarding.presentation.common

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import app.binding.ScannerBinding
import com.google.android.material.snackbar.Snackbar
import de.mimerix.begaconnect.permission.presentation.CameraPermissionRequiredActivity
import de.mimerix.begaconnect.scandit.manager.QrCodeScannerObserver
import qr.QrParser
import mvp.BaseFragment as MvpFragment
import onboarding.navigation.ConnectDirections
import onboarding.navigation.QrScanPresenter
import onboarding.navigation.QrScanView
import de.mimerix.begaconnect.R.string as Strings
import util.hasCameraPermission

class QrScanningFragment : MvpFragment<QrScanPresenter, QrScanView>(), QrScanView {

    private val binding: ScannerBinding
        get() = _binding!!

    private var _binding: ScannerBinding? = null

    /**
     * Only RESULT_CANCELED pops this screen. Any other result keeps it, so the next onResume
     * checks the permission again.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_CANCELED) {
            findNavController().popBackStack()
        }
    }

    override fun createPresenter(): QrScanPresenter {
        return QrScanPresenter(qrParser = QrParser())
    }

    override fun showScannedConnector(ssid: String, password: String) {
        findNavController().navigate(ConnectDirections.toPairingWithWifi(ssid, password))
    }

    override fun showScanError() {
        // Needs a live view; a call after onDestroyView would throw when reading binding.
        Snackbar.make(binding.root, Strings.qrScanningError, Snackbar.LENGTH_LONG).show()
    }

    override fun showConnectorDetails(code: String, signature: String) {
        findNavController().navigate(ConnectDirections.connectToZalveRen(code, signature))
    }

    override fun onResume() {
        super.onResume()
        // The scanner needs the camera, so explain the missing permission on a separate screen
        if (!requireContext().hasCameraPermission() && !requireActivity().isChangingConfigurations) {
            settingsLauncher.launch(CameraPermissionRequiredActivity.createIntent(requireContext()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflates with the fragment's own layoutInflater property, not the inflater parameter.
        _binding = ScannerBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageView.setOnClickListener { findNavController().popBackStack() }

        val scanner = binding.scannerView
        // The observer is not kept in a field; it only receives this fragment and the scanner
        // view.
        QrCodeScannerObserver(this, scanner)
        // The callback's second argument is ignored, and only the decoded data reaches the
        // presenter.
        scanner.onQrCodeScanned = { data, _ ->
            presenter.onQrCodeScanned(data)
        }
    }

    override fun resumeScanning() {
        // Goes through binding, so it must only be called while the view exists.
        binding.scannerView.startScanning()
    }
}
