/*
 * Builds explicit intents by class name within the context's package, without referencing the
 * class.
 */
package navigation

import android.content.Context
import android.content.Intent

/** Intents to this app's activities, named by class. */
object ActivityNavigator {
    fun createIntent(context: Context, className: String): Intent = Intent().setClassName(context, className)
}
