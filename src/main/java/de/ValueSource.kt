/*
 * The companion is itself a ValueSource, forwarding getValue to a platform default fetched once.
 */
package de

import java.io.Serializable

abstract class ValueSource {
    abstract fun getValue(): Int

    companion object : ValueSource(), Serializable {
        private val defaultSource: ValueSource =
            platform.PlatformSupport.instance.defaultSource()

        override fun getValue() = defaultSource.getValue()
    }
}
