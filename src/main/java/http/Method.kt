package http

/** The HTTP method of a Siren action. */
enum class Method { GET, POST, PUT, PATCH, DELETE }
