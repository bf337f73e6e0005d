// Stand-in for Scandit's barcode overlay (see BarcodeCapture.java): it draws nothing here.
package com.scandit.datacapture.barcode.ui.overlay

import com.scandit.datacapture.barcode.capture.BarcodeCapture
import com.scandit.datacapture.core.ui.DataCaptureView

class BarcodeCaptureOverlay private constructor() {
    companion object {
        /**
         * Both arguments are ignored; Scandit adds the overlay to a non-null view.
         */
        fun newInstance(barcodeCapture: BarcodeCapture, view: DataCaptureView?) = BarcodeCaptureOverlay()
    }
}
