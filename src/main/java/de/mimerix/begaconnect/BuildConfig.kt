/*
 * These constants are kept by hand, and const values are inlined into the code that reads them.
 */
package de.mimerix.begaconnect

/** Build constants (Maven has no generated BuildConfig). */
object BuildConfig {
    const val VERSION_NAME = "1.13.1"
    const val FLAVOR = "play"
}
