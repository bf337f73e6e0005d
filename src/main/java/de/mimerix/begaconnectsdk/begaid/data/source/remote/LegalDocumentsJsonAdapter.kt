/*
 * Converts LegalDocuments to and from a JSON object whose only read key, "entities", holds the
 * document list. fromJson scans the object once and fills a local variable that must be non-null
 * at the end. toJson writes that same key back. Both directions hand the list elements to the
 * Moshi adapter obtained for List<LegalDocument>.
 */
package de.mimerix.begaconnectsdk.begaid.data.source.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LegalDocumentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegalDocuments>() {
    /**
     * selectName returns 0 for "entities" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entities")

    private val documentsAdapter: JsonAdapter<List<LegalDocument>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            LegalDocument::class.java), emptySet(), "documents")

    override fun fromJson(reader: JsonReader): LegalDocuments {
        var documents: List<LegalDocument>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "entities" throws at once; if the key appears twice, the later
                // list replaces the earlier one.
                0 -> documents = documentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documents", "entities", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A missing "entities" key leaves documents null and throws missingProperty, so {} is
        // rejected while {"entities":[]} yields an empty list.
        reader.endObject()
        return LegalDocuments(
            documents = documents ?: throw Util.missingProperty("documents", "entities", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LegalDocuments?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entities")
        documentsAdapter.toJson(writer, value.documents)
        writer.endObject()
    }

    /**
     * Capacity 36 is exactly the label length: 21 characters of prefix, 14 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LegalDocuments").append(')')
    }
}
