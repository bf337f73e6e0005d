package auth.connection

internal fun String.extractCode(): String? {
    return queries()["code"]
}

/**
 * Keys are matched exactly as written and values are not URL-decoded.
 */
internal fun String.extractIdToken(): String? {
    return queries()["id_token"]
}

internal fun String.extractState(): String? {
    return queries()["state"]
}

// Splits a query string into key/value pairs; parts without '=' are skipped.
private fun String.queries(): Map<String, String> {
    // For "code=a1&state=s&flag", this gives {code=a1, state=s}; "k=v=w" maps k to v, and a
    // repeated key keeps its last value.
    return split("&").map { it.split("=").zipWithNext().firstOrNull() }.filterNotNull().toMap()
}
