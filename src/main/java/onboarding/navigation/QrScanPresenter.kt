/*
 * Turns a raw scanned QR string into a view reaction: the string is logged, parsed by QrParser,
 * and the parse result picks which QrScanView calls are run through safeDeliverToView.
 */
package onboarding.navigation

import android.util.Log
import mvp.safeDeliverToView
import mvp.BasePresenter
import qr.QrParseResult.Failure
import qr.QrParseResult.Success
import qr.QrParser
import timber.log.Timber

class QrScanPresenter(
  private val qrParser: QrParser
) : BasePresenter<QrScanView>() {
  fun onQrCodeScanned(qrCode: String) {
    Timber.tag(QrScanPresenter::class.java.simpleName).log(Log.VERBOSE, "Scanned QR-Code: $qrCode")

    when (val scanResult = qrParser.parse(qrCode)) {
      is Success -> {
        val code = scanResult.code
        val signature = scanResult.signature
        safeDeliverToView { showConnectorDetails(code, signature) }
      }
      is Failure -> safeDeliverToView {
        showScannedConnector(scanResult.name, scanResult.signature)
      }
      else -> safeDeliverToView {
        showScanError()
        resumeScanning()
      }
    }
  }
}
