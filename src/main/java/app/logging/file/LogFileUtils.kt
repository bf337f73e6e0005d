package app.logging.file

import android.os.Build
import android.util.Log
import java.io.File
import java.util.Date
import java.util.Locale

object LogFileUtils {
    /**
     * Writes the start header, which indicates the version information to the given file.
     * @param logFile the file to write to.
     */
    fun writeStartHeader(logFile: File, customHeaderLines: Map<String, String>) = writeHeader(logFile, customHeaderLines)

    /**
     * Appends a single line of text to the log file.
     * @param logFile the file to write to.
     * @param line the text line to append.
     */
    fun appendLine(logFile: File, line: String) = writeLine(logFile, line)

    fun priorityLabel(priority: Int): String = priorityLetter(priority)

    private fun getVersionInfo(): String = "Android ${Build.VERSION.RELEASE}, (sdkVersion: ${Build.VERSION.SDK_INT})"

    private fun writeHeader(file: File, customHeaderLines: Map<String, String>) {
        // Each entry becomes "key: value" joined by newlines, but only the first gets the "* "
        // prefix; an empty map yields just "* ".
        val customLines = customHeaderLines.entries.joinToString("\n", prefix = "* ") {
            "${it.key}: ${it.value}"
        }
        val time = Date()
        val version = getVersionInfo()
        val device = getDeviceName()
        val abi = Build.SUPPORTED_ABIS.joinToString()

        // Build the start header
        val header = """
            |**************************************************
            |*
            |* New Application Start.
            |* The following log started at:
            |* Date: $time
            |* Version: $version
            |* Device: $device $abi
            |$customLines
            |*
            |**************************************************
            """.trimMargin().trim()
        // Appends, never truncates; the caller is expected to have rotated or deleted the file
        // first.
        file.appendText(header)

        // Write a few empty lines
        file.appendText("\n\n\n")
    }

    /**
     * The newline is written by a second call, so a failure between the two can leave a line
     * unterminated.
     */
    private fun writeLine(file: File, line: String) {
        file.appendText(line)
        file.appendText("\n")
    }

    /**
     * Skips the manufacturer when the model already contains it, e.g. "Pixel" with "Google Pixel
     * 7" gives "Google Pixel 7", otherwise "Samsung SM-G991B".
     */
    private fun getDeviceName(): String =
        Build.MANUFACTURER
            .takeUnless { it in Build.MODEL }
            ?.let { "${it.capitalize(Locale.US)} ${Build.MODEL}" }
            ?: Build.MODEL.capitalize(Locale.US)

    /**
     * Any unlisted priority gives an empty label, producing "[]" in the line.
     */
    private fun priorityLetter(priority: Int): String =
        when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> ""
        }
}
