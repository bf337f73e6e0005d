/*
 * Sends a view intent for the URL. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity
 * start it.
 */
package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web address in the user's browser. */
object BrowserLauncher {
    fun launch(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
