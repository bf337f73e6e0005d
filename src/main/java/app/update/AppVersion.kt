/*
 * Parses major.minor.patch version strings and orders them numerically, field by field, so update
 * checks can compare versions with > and <. Equality and hash code use the same three fields,
 * which keeps them consistent with compareTo.
 */
package app.update

internal class AppVersion(
    private val major: Int,
    private val minor: Int,
    private val patch: Int,
) : Comparable<AppVersion> {
    override fun compareTo(other: AppVersion): Int =
        when {
            // Fields compare as numbers, not text, so 1.10.0 ranks above 1.9.0 because minor 10 >
            // 9.
            major != other.major -> major.compareTo(other.major)
            minor != other.minor -> minor.compareTo(other.minor)
            else -> patch.compareTo(other.patch)
        }

    override fun equals(other: Any?): Boolean = other is AppVersion && major == other.major && minor == other.minor && patch == other.patch

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String = "AppVersion(major=$major, minor=$minor, patch=$patch)"

    companion object {
        fun parse(version: String): AppVersion? {
            // Everything from the first hyphen on is dropped, so "2.10.3-beta" gives the parts 2,
            // 10 and 3.
            val parts = version.split("-")[0].split(".")
            return if (parts.size == 3 && parts.all { it.toIntOrNull() != null }) {
                AppVersion(
                    Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]),
                )
            } else {
                null
            }
        }
    }
}
