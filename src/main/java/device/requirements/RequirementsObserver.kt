/*
 * Exposes a requirements snapshot, a way to recompute it, and close.
 */
package device.requirements

import java.io.Closeable

interface RequirementsObserver : Closeable {
    val requirements: Requirements

    fun refresh()
}
