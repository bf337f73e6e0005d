package app.logging.file

import android.annotation.SuppressLint
import android.util.Log
import app.logging.resolveLogFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A Timber tree which appends the logs to a custom log file.
 */
class FileLoggerTree(
    private val headerProperties: Map<String, String>,
    private val priority: Int = Log.VERBOSE,
) : Timber.Tree() {
    /**
     * Resolved on every access rather than cached, so each write goes through resolveLogFile
     * again.
     */
    private val logFile: File
        get() = resolveLogFile("current")

    private val dateFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    // Rotates the previous log file and writes the header; log writes wait for it
    private val job: Job = GlobalScope.launch {
        // Runs once per tree instance: the old file becomes "previous" before the header starts a
        // fresh "current".
        if (logFile.exists()) {
            logFile.copyTo(resolveLogFile("previous"), overwrite = true)
            logFile.delete()
        }
        LogFileUtils.writeStartHeader(logFile, headerProperties)
    }

    // Most recently started write; each new write waits for it so lines keep their call order
    private var lastWrite: Job = job

    @SuppressLint("LogNotTimber")
    @Synchronized
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?,
    ) {
        if (priority < this.priority) return // Priority not handled

        // Timestamp is taken on the calling thread, before the async write, so it reflects when
        // the log call happened.
        val now = dateFormat.format(Date())

        val previousWrite = lastWrite
        lastWrite = GlobalScope.launch {
            // Waits for rotation and header, so no line lands in the file before the header or
            // gets moved to "previous".
            job.join()
            previousWrite.join()
            try {
                if (tag == null) {
                    LogFileUtils.appendLine(logFile, "[$now][${LogFileUtils.priorityLabel(priority)}] $message")
                } else {
                    LogFileUtils.appendLine(logFile, "[$now][${LogFileUtils.priorityLabel(priority)}] $tag: $message")
                }
            } catch (e: Exception) {
                // Uses android.util.Log directly; routing through Timber would call this tree
                // again.
                Log.e("TimberLogTree", "Could not write to log file", e)
            }
        }
    }
}
