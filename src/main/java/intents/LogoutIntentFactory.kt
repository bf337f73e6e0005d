/*
 * Wraps the URL in a plain ACTION_VIEW intent, which the system resolves to whatever app handles
 * that URI.
 */
package intents

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The browser intent that opens the identity server's end-session page. */
object LogoutIntentFactory {
    fun create(context: Context, url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
