// Stand-in for ThirtyInch's presenter (see TiView.kt).
package net.grandcentrix.thirtyinch

abstract class TiPresenter<V : TiView> {

    private var attachedView: V? = null

    /** The attached view; reading it between detach and the next attach throws. */
    val view: V
        get() = viewOrThrow

    val viewOrThrow: V
        get() = attachedView ?: throw IllegalStateException("The view is not attached")

    val isViewAttached: Boolean
        get() = attachedView != null

    var isDestroyed = false
        private set

    private var isCreated = false
    private val pendingActions = ArrayDeque<(V) -> Unit>()
    private val destroyListeners = mutableListOf<() -> Unit>()

    /**
     * Overrides here need not call super: nothing checks it, unlike ThirtyInch, which throws
     * SuperNotCalledException when onCreate, onAttachView, onDetachView or onDestroy skips the
     * super call.
     */
    open fun onCreate() {}

    open fun onAttachView(view: V) {}

    open fun onDetachView() {}

    open fun onDestroy() {}

    fun create() {
        if (isCreated) return
        isCreated = true
        onCreate()
    }

    open fun attachView(view: V) {
        attachedView = view
        onAttachView(view)
        while (attachedView === view && pendingActions.isNotEmpty()) {
            pendingActions.removeFirst().invoke(view)
        }
    }

    fun detachView() {
        if (attachedView == null) return
        onDetachView()
        attachedView = null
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
        val current = attachedView
        if (current != null) action(current) else if (!isDestroyed) pendingActions.addLast(action)
    }
}
