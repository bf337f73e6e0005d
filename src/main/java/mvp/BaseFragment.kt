/*
 * Gives screen fragments one place to build their presenter: ThirtyInch calls `providePresenter`,
 * which defers to `createPresenter`. `showProgress` and `hideProgress` do nothing unless a screen
 * overrides them.
 */
package mvp

import net.grandcentrix.thirtyinch.TiFragment
import net.grandcentrix.thirtyinch.TiPresenter
import net.grandcentrix.thirtyinch.TiView

/**
 * The base of the screens' fragments: the fragment is the view of the presenter it creates, which
 * outlives configuration changes.
 */
abstract class BaseFragment<P : TiPresenter<V>, V : TiView> : TiFragment<P, V>() {

    abstract fun createPresenter(): P

    override fun providePresenter(): P = createPresenter()

    /** Screens with a progress indicator override these. */
    open fun showProgress() {}

    open fun hideProgress() {}
}
