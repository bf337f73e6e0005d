/*
 * Callbacks that QrScanPresenter drives after each scan, chosen by the parse outcome.
 */
package onboarding.navigation

import mvp.BaseView

interface QrScanView : BaseView {
  fun showScannedConnector(code: String, signature: String)

  fun showScanError()

  fun showConnectorDetails(name: String, signature: String)

  fun resumeScanning()
}
