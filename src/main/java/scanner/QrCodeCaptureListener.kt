/*
 * Bridges Scandit capture callbacks to the screen: each recognised code becomes its text and a
 * `ScanType`, with anything that is not Data Matrix counted as QR.
 */
package scanner

import android.view.View
import com.scandit.datacapture.barcode.capture.BarcodeCapture
import com.scandit.datacapture.barcode.capture.BarcodeCaptureListener
import com.scandit.datacapture.barcode.capture.BarcodeCaptureSession
import com.scandit.datacapture.barcode.data.Symbology
import com.scandit.datacapture.core.capture.FrameData
import java.lang.ref.WeakReference

/** The kind of code that was read. */
enum class ScanType { QR, DATA_MATRIX }

/**
 * Hands a recognised code to [onScanned] on the view's thread. Capture pauses after each code, so
 * one code is handled at a time until scanning is started again.
 */
class QrCodeCaptureListener(
    private val view: WeakReference<out View>,
    private val onScanned: (String, ScanType) -> Unit
) : BarcodeCaptureListener {

    override fun onBarcodeScanned(barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData) {
        val barcode = session.newlyRecognizedBarcodes.firstOrNull() ?: return
        // Only the first newly recognised code of a frame is used. A frame without one, or a code
        // with no text, is ignored and capture keeps running.
        val value = barcode.data ?: return
        val type = if (barcode.symbology == Symbology.DATA_MATRIX) ScanType.DATA_MATRIX else ScanType.QR
        barcodeCapture.isEnabled = false
        // If the view has already been collected, the code is dropped and capture stays disabled.
        view.get()?.post { onScanned(value, type) }
    }
}
