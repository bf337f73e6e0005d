// Stand-in for Scandit's capture view (see DataCaptureContext.kt).
package com.scandit.datacapture.core.ui

import android.content.Context
import android.widget.FrameLayout
import com.scandit.datacapture.core.capture.DataCaptureContext

/** Shows the camera preview: here an empty dark frame under the overlays. */
class DataCaptureView private constructor(context: Context) : FrameLayout(context) {
    /**
     * Overlays are dropped, whereas Scandit draws them over the preview.
     */
    fun addOverlay(overlay: Any) = Unit

    companion object {
        fun newInstance(context: Context, dataCaptureContext: DataCaptureContext?) =
            DataCaptureView(context).apply { setBackgroundColor(0xFF202020.toInt()) }
    }
}
