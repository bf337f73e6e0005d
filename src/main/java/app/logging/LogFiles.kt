package app.logging

import app.prefs.AppContext
import java.io.File

/**
 * The app's log file of the given name ("current", "previous") in its private logs folder.
 */
fun resolveLogFile(name: String): File =
    File(AppContext.context.filesDir, "logs").apply { mkdirs() }.resolve("$name.log")
