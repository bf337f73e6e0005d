package obreren

import app.known.ConnectorView
import app.known.KnownConnectorModel

/**
 * Presenter view interface that defines the functions to show information about the connectors or indicate events
 * that are triggered within the presenter
 */
interface ChooseActiveConnectorView : ConnectorView {
  /**
   * Called once a saved or selected connector has connected successfully.
   */
  fun navigateToMain()

  /**
   * Function to display a list of connectors in the view. For more details see [ConnectorView.showConnectors]
   *
   * @param connectors List of the known connectors described as [KnownConnectorModel]
   */
  fun showConnectors(connectors: List<KnownConnectorModel>)

  /**
   * Function to indicate that the list of connectors is for sure the final one. For more details see
   * [ConnectorView.showConnectorsLoaded]
   */
  fun showConnectorsLoaded()

  /**
   * Function to indicate that there are no known connectors. For more details see
   * [ConnectorView.setEmptyState]
   *
   * @param isEmpty indicates whether there are no connectors or not
   */
  fun setEmptyState(isEmpty: Boolean)
}
