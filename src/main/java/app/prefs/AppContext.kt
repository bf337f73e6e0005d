/*
 * Holds a global Context that must be assigned before AppSettings.getStore is first called.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
internal object AppContext {

    lateinit var context: Context
}
