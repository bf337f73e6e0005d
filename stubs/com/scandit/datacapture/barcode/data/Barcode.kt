// Stand-in for Scandit's barcode data (see BarcodeCapture.java).
package com.scandit.datacapture.barcode.data

/**
 * Scandit defines many more symbologies.
 */
enum class Symbology { QR, DATA_MATRIX }

class Barcode(val data: String?, val symbology: Symbology)
