// Stand-in for Scandit's DataCapture core (com.scandit.datacapture:core), a commercial SDK that
// no registry serves; with no device camera here. The default camera is a frame source that a run
// or test holds a code in front of (Camera.show); while it is switched on, each frame goes to the
// capture modes of the context it is attached to. The SDK's licence key is taken as given.
package com.scandit.datacapture.core.capture

import com.scandit.datacapture.core.source.Camera

/** One frame: the content and symbology name of the code it shows. */
class FrameData(val content: String, val symbology: String)

/** A capture mode (barcode capture) that processes the frames of its context. */
interface DataCaptureMode {
    fun process(frame: FrameData)
}

class DataCaptureContext private constructor() {
    internal val modes = mutableListOf<DataCaptureMode>()

    fun setFrameSource(source: Camera?, whenDone: Runnable?) {
        source?.context = this
        whenDone?.run()
    }

    fun addMode(mode: DataCaptureMode) {
        modes += mode
    }

    companion object {
        fun forLicenseKey(licenseKey: String) = DataCaptureContext()
    }
}
