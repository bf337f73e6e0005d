/*
 * Reads four navigation arguments out of a Bundle into an immutable data class that implements
 * NavArgs. fromBundle checks the keys in declaration order and throws IllegalArgumentException at
 * the first missing key, or if systemId is null, so callers get either a fully filled object or an
 * exception.
 */
package app.ui.removesystem

import android.os.Bundle
import androidx.navigation.NavArgs

data class RemoveSystemFragmentArgs(
    val systemId: String,
    val isZalveRen: Boolean,
    val isClassicConnectorCloud: Boolean,
    val connected: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RemoveSystemFragmentArgs {
            // The class loader is set before any value is read, so that unparcelling can resolve
            // this app's classes.
            bundle.classLoader = RemoveSystemFragmentArgs::class.java.classLoader
            val systemId =
                when {
                    bundle.containsKey("systemId") -> {
                        val systemId1 = bundle.getString("systemId")
                        // containsKey passes for a key stored with a null value, so the result of
                        // getString has to be checked as well.
                        systemId1 ?: throw IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.")
                    }
                    else -> throw IllegalArgumentException("Required argument \"systemId\" is missing and does not have an android:defaultValue")
                }
            val isZalveRen =
                when {
                    // getBoolean returns false for an absent key, so containsKey is what turns a
                    // missing flag into an error instead of a silent false.
                    bundle.containsKey("isZalveRen") -> bundle.getBoolean("isZalveRen")
                    else -> throw IllegalArgumentException("Required argument \"isZalveRen\" is missing and does not have an android:defaultValue")
                }
            val isClassicConnectorCloud =
                when {
                    bundle.containsKey("isClassicConnectorCloud") -> bundle.getBoolean("isClassicConnectorCloud")
                    else -> throw IllegalArgumentException("Required argument \"isClassicConnectorCloud\" is missing and does not have an android:defaultValue")
                }
            val connected =
                when {
                    bundle.containsKey("connected") -> bundle.getBoolean("connected")
                    else -> throw IllegalArgumentException("Required argument \"connected\" is missing and does not have an android:defaultValue")
                }
            return RemoveSystemFragmentArgs(systemId, isZalveRen, isClassicConnectorCloud, connected)
        }
    }
}
