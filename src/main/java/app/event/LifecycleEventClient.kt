package app.event

import androidx.lifecycle.f_2

/**
 * Event subscriber whose connection is opened and closed explicitly through connect and
 * disconnect.
 */
interface LifecycleEventClient : EventSubscriber, f_2 {
    fun connect()

    fun disconnect()
}
