/*
 * Overrides create to return a new ValueSourceImpl on each call.
 */
package app.bootstrap

import de.ValueSource
import defaults.ValueSourceImpl
import services.ServiceBase

internal open class ServiceFactory : ServiceBase() {
    override fun create(): ValueSource = ValueSourceImpl()
}
