/*
 * Any non-null message counts as an error, an empty one included.
 */
package app.util

/** Tells whether a list item's message reports a fault; an unreachable light's is empty. */
object MessageClassifier {
    fun isError(message: String?): Boolean = message != null
}
