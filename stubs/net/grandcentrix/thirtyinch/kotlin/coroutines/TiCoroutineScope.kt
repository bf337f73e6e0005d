// Stand-in for ThirtyInch's coroutine scope (see ../../TiView.kt): a scope whose jobs end when the
// presenter is destroyed.
package net.grandcentrix.thirtyinch.kotlin.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import net.grandcentrix.thirtyinch.TiPresenter

open class TiCoroutineScope(presenter: TiPresenter<*>, context: CoroutineContext) : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + context

    init {
        presenter.addOnDestroyListener { cancel() }
    }
}
