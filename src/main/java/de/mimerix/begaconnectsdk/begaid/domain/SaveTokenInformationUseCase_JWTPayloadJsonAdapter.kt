/*
 * Reads and writes SaveTokenInformationUseCase.JWTPayload as a JSON object with the keys "exp" and
 * "sub". fromJson puts each value into a nullable local and skips every other claim. It builds the
 * payload only when both values are present and non-null. toJson always writes the two keys in the
 * fixed order exp, then sub.
 */
package de.mimerix.begaconnectsdk.begaid.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SaveTokenInformationUseCase_JWTPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveTokenInformationUseCase.JWTPayload>() {
    /**
     * selectName returns 0 for "exp", 1 for "sub" and -1 for any other claim in the payload.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("exp", "sub")

    private val expAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "exp")

    private val subAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "sub")

    override fun fromJson(reader: JsonReader): SaveTokenInformationUseCase.JWTPayload {
        var exp: Long? = null
        var sub: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A claim that is present but null fails here; a repeated claim keeps its last
                // value.
                0 -> exp = expAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exp", "exp",
                        reader)
                1 -> sub = subAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sub", "sub",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either claim is missing, missingProperty is thrown instead of returning a partial
        // object; for example, {"exp":1700000000} alone fails on sub, and the exception passes up
        // through parseJwtPayload.
        return SaveTokenInformationUseCase.JWTPayload(
            exp = exp ?: throw Util.missingProperty("exp", "exp", reader),
            sub = sub ?: throw Util.missingProperty("sub", "sub", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SaveTokenInformationUseCase.JWTPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exp")
        expAdapter.toJson(writer, value.exp)
        writer.name("sub")
        subAdapter.toJson(writer, value.sub)
        writer.endObject()
    }

    /**
     * Capacity 60 equals the label length: 21 prefix characters, 38 for the nested type name and
     * one closing parenthesis.
     */
    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("SaveTokenInformationUseCase.JWTPayload")
                .append(')')
    }
}
