/*
 * Makes each dialog fragment build its own presenter in `createPresenter`, which ThirtyInch
 * reaches through `providePresenter`.
 */
package mvp

import net.grandcentrix.thirtyinch.TiDialogFragment
import net.grandcentrix.thirtyinch.TiPresenter
import net.grandcentrix.thirtyinch.TiView

/** The base of the dialogs that are the view of the presenter they create. */
abstract class BaseDialogFragment<P : TiPresenter<V>, V : TiView> : TiDialogFragment<P, V>() {

    abstract fun createPresenter(): P

    override fun providePresenter(): P = createPresenter()
}
