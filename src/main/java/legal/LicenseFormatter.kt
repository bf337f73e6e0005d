/*
 * Turns a JSON array of licenses into one HTML string for display. Moshi with Kotlin reflection
 * adapters parses the list. Each entry that has a project becomes a paragraph with the project
 * name in bold, linked when it has a url, then an optional description and every license title,
 * each linked when its own url is set.
 */
package legal

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.mimerix.begaconnect.legal.License

fun formatLicenses(json: String): String {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val listType = Types.newParameterizedType(
        List::class.java, License::class.java
    )

    val adapter = moshi.adapter<List<License>>(listType)
    // fromJson returns null for a JSON null, which the !! below turns into a NullPointerException;
    // malformed JSON throws.
    val licenses = adapter.fromJson(json)

    val builder = StringBuilder()
    licenses!!.filter { it.project != null }.forEach { license ->
        builder.append("<p>")
        if (license.url != null) {
            builder.append("<b><a style=\"font-size:16px;\" href=\"${license.url}\">${license.project}</a></b>")
        } else {
            builder.append("<b>${license.project}</b>")
        }

        license.description?.let {
            builder.append("<br>$it")
        }

        license.licenses.forEach { details ->
            val title = details.title
            if (title != null) {
                builder.append("<br>")
                if (details.url != null) {
                    builder.append("<a href=\"${details.url}\">$title</a>")
                } else {
                    builder.append(title)
                }
            }
        }

        builder.append("</p>")
    }

    return builder.toString()
}
