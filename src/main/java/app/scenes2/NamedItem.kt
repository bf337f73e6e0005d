package app.scenes2

/**
 * This class is used as an entrance for the ListAdapter
 */
interface NamedItem {
    val id: String
    /**
     * The name is nullable, and SceneDetailsAdapter sorts items by it, with nulls placed first.
     */
    val name: String?
}
