// Stand-in for ThirtyInch's fragments (see TiView.kt): each keeps its presenter across
// configuration changes, attaches itself as the view while started, and destroys the presenter
// when it is finally removed.
package net.grandcentrix.thirtyinch

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

internal class PresenterHolder : ViewModel() {
    var presenter: TiPresenter<*>? = null

    override fun onCleared() {
        presenter?.destroy()
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <P : TiPresenter<*>> Fragment.retainedPresenter(create: () -> P): P {
    val holder = ViewModelProvider(viewModelStore, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = PresenterHolder() as T
    })[PresenterHolder::class.java]
    return (holder.presenter ?: create().also { holder.presenter = it; it.create() }) as P
}

/**
 * Keeps the fragment's presenter across configuration changes and attaches the fragment as its
 * view while the fragment is started.
 */
@Suppress("UNCHECKED_CAST")
internal fun <P : TiPresenter<V>, V : TiView> Fragment.presenterOf(provide: () -> P): Lazy<P> {
    val presenter = lazy { retainedPresenter(provide) }
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            presenter.value
        }

        override fun onStart(owner: LifecycleOwner) {
            presenter.value.attachView(this@presenterOf as V)
        }

        override fun onStop(owner: LifecycleOwner) {
            presenter.value.detachView()
        }
    })
    return presenter
}

abstract class TiFragment<P : TiPresenter<V>, V : TiView> : Fragment() {

    val presenter: P by presenterOf { providePresenter() }

    abstract fun providePresenter(): P
}

abstract class TiDialogFragment<P : TiPresenter<V>, V : TiView> : AppCompatDialogFragment() {

    val presenter: P by presenterOf { providePresenter() }

    abstract fun providePresenter(): P
}
