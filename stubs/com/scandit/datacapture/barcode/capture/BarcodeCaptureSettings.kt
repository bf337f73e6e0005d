// Stand-in for Scandit's barcode capture settings, session and listener (see BarcodeCapture.java).
package com.scandit.datacapture.barcode.capture

import com.scandit.datacapture.barcode.data.Barcode
import com.scandit.datacapture.barcode.data.Symbology
import com.scandit.datacapture.core.capture.FrameData

class BarcodeCaptureSettings {
    private val enabled = mutableSetOf<Symbology>()

    fun enableSymbology(symbology: Symbology, enabled: Boolean) {
        if (enabled) this.enabled += symbology else this.enabled -= symbology
    }

    fun isSymbologyEnabled(symbology: Symbology) = symbology in enabled
}

class BarcodeCaptureSession(val newlyRecognizedBarcodes: List<Barcode>)

interface BarcodeCaptureListener {
    /**
     * Scandit's listener also has session-updated and observation callbacks.
     */
    fun onBarcodeScanned(barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData)
}
