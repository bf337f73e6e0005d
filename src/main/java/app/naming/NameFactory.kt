/*
 * Both functions pass the given name unchanged into a new NamedItem, without checks.
 */
package app.naming

fun createNamed(name: String): NamedItem {
    return NamedItem(name)
}

fun createNamedAlt(name: String): NamedItem {
    return NamedItem(name)
}
