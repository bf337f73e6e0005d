/*
 * Event subscriber that can also observe an Android lifecycle and can be connected or disconnected
 * explicitly.
 */
package app.event

import androidx.lifecycle.DefaultLifecycleObserver

interface LifecycleEventClient : EventSubscriber, DefaultLifecycleObserver {
    fun connect()

    fun disconnect()
}
