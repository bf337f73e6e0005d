package app.ui.removesystem

import app.ui.ErrorView
import presenter.BaseView

/**
 * Error display comes from ErrorView; showError(null) is used for any removal failure.
 */
interface RemoveSystemView : BaseView, ErrorView {
  fun showProgress()
  fun showConfirmDialog()
  fun showRemoveHint()
  fun close()
  fun showSystemRemoved()
  fun showRemoveFinished()
  fun showZalveRenWarning()
  fun hideProgress()
}
