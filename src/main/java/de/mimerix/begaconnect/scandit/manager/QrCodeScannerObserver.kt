/*
 * Ties the scanner view to its owner's lifecycle, scanning only while resumed and stopping on
 * pause.
 */
package de.mimerix.begaconnect.scandit.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class QrCodeScannerObserver(owner: LifecycleOwner, private val qrCodeScannerView: QrCodeScannerView) :
    DefaultLifecycleObserver {

    init {
        // Registering in init means constructing the observer is enough to attach it.
        owner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        qrCodeScannerView.startScanning()
    }

    override fun onPause(owner: LifecycleOwner) {
        qrCodeScannerView.stopScanning()
    }
}
