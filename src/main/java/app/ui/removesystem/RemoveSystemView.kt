/*
 * Callbacks RemoveSystemPresenter invokes on the removal dialog for hints, confirmation, progress
 * and outcome.
 */
package app.ui.removesystem

import errors.ErrorView
import mvp.BaseView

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
