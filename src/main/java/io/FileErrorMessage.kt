/*
 * Formats a file error as this path, followed by " -> other" and ": reason" when each is given,
 * for example "a.txt -> b.txt: exists".
 */
package io

import java.io.File

internal fun File.formatFileError(other: File?, reason: String?): String {
    return StringBuilder(this.toString())
        .apply {
            if (other != null) {
                append(" -> $other")
            }
            if (reason != null) {
                append(": $reason")
            }
        }.toString()
}
