/*
 * Forwards ThirtyInch's attach and detach to overridable hooks: `onViewAttached` runs after the
 * base attach, and `onViewDetached` runs before the base detach.
 */
package mvp

import net.grandcentrix.thirtyinch.TiPresenter

/**
 * The base of the screens' presenters: a TiPresenter told when its view attaches and detaches.
 */
abstract class BasePresenter<V : BaseView> : TiPresenter<V>() {

    open fun onViewAttached(view: V) {}

    open fun onViewDetached() {}

    override fun onAttachView(view: V) {
        super.onAttachView(view)
        onViewAttached(view)
    }

    override fun onDetachView() {
        onViewDetached()
        super.onDetachView()
    }
}
