package de.mimerix.begaconnect.scandit.manager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.scandit.datacapture.barcode.capture.BarcodeCapture
import com.scandit.datacapture.barcode.capture.BarcodeCaptureSettings
import com.scandit.datacapture.barcode.data.Symbology
import com.scandit.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.scandit.datacapture.core.capture.DataCaptureContext
import com.scandit.datacapture.core.source.Camera
import com.scandit.datacapture.core.source.FrameSourceState
import com.scandit.datacapture.core.ui.DataCaptureView
import scanner.QrCodeCaptureListener
import scanner.ScanType
import java.lang.ref.WeakReference

class QrCodeScannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var onQrCodeScanned: ((barcodeValue: String, scanType: ScanType) -> Unit)? = null

    /**
     * The view is held weakly so the capture listener does not keep it alive. Scans are dropped
     * while onQrCodeScanned is null.
     */
    private val listener: QrCodeCaptureListener = QrCodeCaptureListener(WeakReference(this)) { qrCode, type ->
        onQrCodeScanned?.invoke(qrCode, type)
    }

    /**
     * Nullable because the device may have no default camera. In that case start and stop only
     * toggle capture.
     */
    private val camera: Camera?
    private val dataCaptureView: DataCaptureView
    private val barcodeCapture: BarcodeCapture

    init {
        val dataCaptureContext = DataCaptureContext.forLicenseKey("YOUR_SCANDIT_LICENSE_KEY")

        // The barcode capturing process is configured through barcode capture settings
        // which are then applied to the barcode capture instance that manages barcode recognition.
        camera = Camera.getDefaultCamera()
        // Called even when camera is null, so the context is still created without a frame source.
        dataCaptureContext.setFrameSource(camera, null)
        val settings = BarcodeCaptureSettings()
        // Only QR and Data Matrix codes are recognised, and every other symbology stays off.
        settings.enableSymbology(Symbology.QR, true)
        settings.enableSymbology(Symbology.DATA_MATRIX, true)

        dataCaptureView = DataCaptureView.newInstance(context, dataCaptureContext)

        // Create new barcode capture mode with the settings from above and add it to the data capture context.
        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, settings)
        barcodeCapture.addListener(listener)
        // Capture is enabled from construction, but frames only arrive once the camera is switched
        // on in startScanning.
        barcodeCapture.setEnabled(true)

        // To visualize the on-going barcode capturing process on screen, setup an overlay on
        // top of the data capture view.
        dataCaptureView.addOverlay(BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView))

        addView(dataCaptureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun startScanning() {
        // Capture is re-enabled before the camera starts, so the first frames are already
        // processed.
        barcodeCapture.isEnabled = true
        camera?.switchToDesiredState(FrameSourceState.ON)
    }

    fun stopScanning() {
        barcodeCapture.isEnabled = false
        camera?.switchToDesiredState(FrameSourceState.OFF)
    }
}
