/*
 * Base fragment that carries out the connector view's navigation actions: opening a URL in a
 * browser and switching to the start activity.
 */
package app.known

import browser.BrowserLauncher
import mvp.BaseFragment
import app.launcher.ActivityNavigator

abstract class BaseConnectorFragment<P : KnownConnectorsPresenter<V>, V : ConnectorView> : BaseFragment<P, V>(), ConnectorView {

    override fun openUrl(url: String) {
        BrowserLauncher.launch(requireContext(), url)
    }

    override fun openStartActivity() {
        val activityIntent = ActivityNavigator.createIntent(requireContext(), "de.mimerix.begaconnect.StartActivity")
        startActivity(activityIntent)
        // Finishing the current activity removes it from the back stack, so Back does not return
        // here.
        requireActivity().finish()
    }
}
