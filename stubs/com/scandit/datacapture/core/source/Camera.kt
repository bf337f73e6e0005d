// Stand-in for Scandit's camera (see DataCaptureContext.kt): the device's default camera, which a
// run or test points at a code with show(); under the refused licence no frame reaches a capture.
package com.scandit.datacapture.core.source

import com.scandit.datacapture.core.capture.DataCaptureContext
import com.scandit.datacapture.core.capture.FrameData

enum class FrameSourceState { ON, OFF }

class Camera private constructor() {
    internal var context: DataCaptureContext? = null
    var currentState = FrameSourceState.OFF
        private set

    fun switchToDesiredState(state: FrameSourceState) {
        currentState = state
    }

    /** A frame with a code of this content and symbology ("QR", "DATA_MATRIX"); seen only while on. */
    fun show(content: String, symbology: String = "QR") {
        if (currentState == FrameSourceState.ON) context?.process(FrameData(content, symbology))
    }

    companion object {
        private val default = Camera()

        /**
         * Always this instance, never null, whereas Scandit returns null when the device has no
         * camera.
         */
        fun getDefaultCamera(): Camera? = default
    }
}
