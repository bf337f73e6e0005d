/*
 * Screen operations the presenter calls to show legal text, help or imprint, or to close.
 */
package legal

import errors.ErrorView
import mvp.BaseView

interface LegalDocumentView : BaseView, ErrorView {

    fun showHelp()
    fun showText(text: CharSequence)
    fun showImprint()
    fun setTitleRes(res: Int)
    fun finish()
}
