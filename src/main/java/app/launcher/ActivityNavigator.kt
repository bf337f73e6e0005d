/*
 * Builds explicit intents for activities by class name, optionally carrying a serializable
 * payload, and fails fast when the class does not resolve.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.io.Serializable

object ActivityNavigator {

    // Activities that are launched as the root of a new task
    private val startActivityClasses = listOf(
        "de.mimerix.begaconnect.StartActivity"
    )

    fun createIntent(context: Context, className: String, payload: Serializable? = null): Intent {
        return Intent().apply {
            setClassName(context, className)

            payload?.let {
                putExtra("intent_extra_payload", it)
            }

            if (startActivityClasses.contains(className)) {
                // Starts the listed activity as the root of a fresh task, clearing activities
                // already in it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            if (context.packageManager.resolveActivity(this, PackageManager.GET_META_DATA) == null) {
                // Throws IllegalArgumentException instead of returning an unusable intent.
                require(false) { "No activity found for $className" }
            }
        }
    }
}
