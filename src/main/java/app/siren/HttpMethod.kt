/*
 * HTTP methods of an action; toSirenAction matches constants by name.
 */
package app.siren

enum class HttpMethod {
    GET, PUT, POST, DELETE, PATCH
}
