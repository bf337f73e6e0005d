// Stand-in for Scandit's DataCapture core (com.scandit.datacapture:core), a commercial SDK that
// no registry serves; with no device camera here. The default camera is a frame source that a run
// or test holds a code in front of (Camera.show); while it is switched on, each frame goes to the
// capture modes of the context it is attached to, but only of a context whose licence key is valid.
// This stand-in can validate no key, so it refuses each, as the SDK does with a key it cannot
// validate: a refused context hands no frame to its modes and no code is ever reported.
package com.scandit.datacapture.core.capture

import com.scandit.datacapture.core.source.Camera

/** One frame: the content and symbology name of the code it shows. */
class FrameData(val content: String, val symbology: String)

/** A capture mode (barcode capture) that processes the frames of its context. */
interface DataCaptureMode {
    fun process(frame: FrameData)
}

class DataCaptureContext private constructor(private val licensed: Boolean) {
    private val modes = mutableListOf<DataCaptureMode>()

    /** A frame of the attached camera, processed by the modes only under a valid licence. */
    internal fun process(frame: FrameData) {
        if (licensed) modes.toList().forEach { it.process(frame) }
    }

    fun setFrameSource(source: Camera?, whenDone: Runnable?) {
        source?.context = this
        // whenDone runs at once on the calling thread, whereas Scandit calls it asynchronously
        // once the source is set.
        whenDone?.run()
    }

    fun addMode(mode: DataCaptureMode) {
        modes += mode
    }

    companion object {
        /** No key is valid here, so every context is refused. */
        fun forLicenseKey(@Suppress("UNUSED_PARAMETER") licenseKey: String) = DataCaptureContext(licensed = false)
    }
}
