// Stand-in for ThirtyInch's presenter (see TiView.kt).
package net.grandcentrix.thirtyinch

abstract class TiPresenter<V : TiView> {

    /** The attached view, or null between detach and the next attach. */
    var view: V? = null
        private set

    val viewOrThrow: V
        get() = view ?: throw IllegalStateException("The view is not attached")

    var isDestroyed = false
        private set

    private var isCreated = false
    private val pendingActions = ArrayDeque<(V) -> Unit>()
    private val destroyListeners = mutableListOf<() -> Unit>()

    open fun onCreate() {}

    open fun onAttachView(view: V) {}

    open fun onDetachView() {}

    open fun onDestroy() {}

    fun create() {
        if (isCreated) return
        isCreated = true
        onCreate()
    }

    fun attachView(view: V) {
        this.view = view
        onAttachView(view)
        while (this.view === view && pendingActions.isNotEmpty()) {
            pendingActions.removeFirst().invoke(view)
        }
    }

    fun detachView() {
        if (view == null) return
        onDetachView()
        view = null
    }

    fun destroy() {
        if (isDestroyed) return
        detachView()
        isDestroyed = true
        onDestroy()
        destroyListeners.forEach { it() }
        pendingActions.clear()
    }

    fun addOnDestroyListener(listener: () -> Unit) {
        destroyListeners += listener
    }

    /** Runs the action on the view now when one is attached, otherwise on the next attach. */
    fun deliverToView(action: (V) -> Unit) {
        val current = view
        if (current != null) action(current) else if (!isDestroyed) pendingActions.addLast(action)
    }
}
