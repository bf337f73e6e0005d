// Stand-in for ThirtyInch's fragments (see TiView.kt): each keeps its presenter across
// configuration changes, attaches itself as the view while started, and destroys the presenter
// when it is finally removed.
package net.grandcentrix.thirtyinch

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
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

abstract class TiFragment<P : TiPresenter<V>, V : TiView> : Fragment() {

    lateinit var presenter: P
        private set

    abstract fun providePresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = retainedPresenter(::providePresenter)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        presenter.attachView(this as V)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }
}

abstract class TiDialogFragment<P : TiPresenter<V>, V : TiView> : AppCompatDialogFragment() {

    lateinit var presenter: P
        private set

    abstract fun providePresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = retainedPresenter(::providePresenter)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        presenter.attachView(this as V)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }
}
