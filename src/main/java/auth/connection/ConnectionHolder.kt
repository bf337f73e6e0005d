/*
 * Process-wide holder; reading begaIdConnection before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package auth.connection

object ConnectionHolder {
    lateinit var begaIdConnection: BegaIdConnection
}
