/*
 * Ties coroutines to a presenter, since `TiCoroutineScope` cancels them when the presenter is
 * destroyed. `launchTask`, `launchInScope` and `execute` all make the same call: a plain `launch`
 * in this scope with the scope's context.
 */
package mvp

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.grandcentrix.thirtyinch.TiPresenter
import net.grandcentrix.thirtyinch.kotlin.coroutines.TiCoroutineScope

/**
 * A presenter's coroutine scope: its jobs are cancelled when the presenter is destroyed.
 */
class PresenterScope(presenter: TiPresenter<*>, coroutineContext: CoroutineContext) :
    TiCoroutineScope(presenter, coroutineContext) {

    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)

    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)

    fun execute(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)
}
