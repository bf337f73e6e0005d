/*
 * Abstracts persisted key-value access; getters return null for an absent key, and `clear` drops
 * every key.
 */
package persistence

/**
 * A store of string and long values by key; writing null removes the key.
 */
interface KeyValueStorage {
    fun getString(key: String): String?
    fun putString(key: String, value: String?)
    fun getLong(key: String): Long?
    fun putLong(key: String, value: Long?)
    fun clear()
}
