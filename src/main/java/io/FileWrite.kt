/*
 * Appends bytes or encoded text to a file, opening a stream in append mode and closing it on every
 * call.
 */
package io

import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

fun File.appendBytes(array: ByteArray) {
    // This creates empty file if missing
    FileOutputStream(this, true).use {
        it.write(array)
    }
}

fun File.appendText(text: String, charset: Charset = Charsets.UTF_8) {
    this.appendBytes(text.toByteArray(charset))
}
