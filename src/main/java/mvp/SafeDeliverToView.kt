/*
 * Lets presenters hand work to their view from any thread by wrapping ThirtyInch's
 * `deliverToView`.
 */
package mvp

import net.grandcentrix.thirtyinch.TiPresenter
import net.grandcentrix.thirtyinch.TiView

/**
 * Runs the action on the view on the main thread, now when one is attached, otherwise as soon as
 * one attaches.
 */
@JvmName("safeDeliverToViewOf")
fun <V : TiView> safeDeliverToView(presenter: TiPresenter<V>, action: V.() -> Unit) = presenter.safeDeliverToView(action)

fun <V : TiView> TiPresenter<V>.safeDeliverToView(action: V.() -> Unit) {
    val deliver = { deliverToView { view -> view.action() } }
    // Off the main thread, the delivery is posted to the main looper, so it runs after the caller
    // has already returned.
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) deliver()
    else android.os.Handler(android.os.Looper.getMainLooper()).post(deliver)
}
