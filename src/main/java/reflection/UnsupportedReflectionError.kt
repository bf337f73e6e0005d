/*
 * Error thrown for reflection requests this implementation does not support.
 */
package reflection

class UnsupportedReflectionError(message: String) : Error(message)
