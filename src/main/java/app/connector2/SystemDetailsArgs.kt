/*
 * Rebuilds the system details arguments from a navigation Bundle.
 */
package app.connector2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the system details: the system's name as settings knew it, under "name". */
data class SystemDetailsArgs(val initialName: String) : NavArgs {
    /**
     * A missing or null "name" becomes an empty string, never null.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SystemDetailsArgs = SystemDetailsArgs(bundle.getString("name").orEmpty())
    }
}
