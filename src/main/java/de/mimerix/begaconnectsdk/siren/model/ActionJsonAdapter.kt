/*
 * Reads and writes Action JSON through Moshi, handing each property to a per-type adapter built
 * once in the constructor. fromJson records in a bitmask which defaulted properties were present,
 * then calls either the plain constructor or the default-argument constructor that fills in the
 * rest. The required name and href throw when missing or null, while method throws only on an
 * explicit null.
 */
package de.mimerix.begaconnectsdk.siren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import http.Method
import java.lang.reflect.Constructor

class ActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Action>() {
  /**
   * selectName returns the position of the name in this list, so the when branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("class", "name",
      "method", "href", "title", "fields", "type")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "classes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val methodAdapter: JsonAdapter<Method> = moshi.adapter(Method::class.java, emptySet(),
      "method")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableListOfFieldAdapter: JsonAdapter<List<Field>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Field::class.java), emptySet(),
      "fields")

  /**
   * The reflective constructor is looked up lazily and cached, so later reads with missing
   * defaults skip the lookup. It is volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<Action>? = null

  override fun fromJson(reader: JsonReader): Action {
    var classes: List<String>? = null
    var name: String? = null
    var method: Method? = null
    var href: String? = null
    var title: String? = null
    var fields: List<Field>? = null
    var type: String? = null
    // Bit i stands for constructor parameter i in declaration order and starts set. Clearing a bit
    // marks that defaulted parameter as read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          classes = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // An explicit null for a required string fails here, while an absent key fails only after
        // the object has ended.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          method = methodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method", "method",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
            reader)
        4 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          fields = nullableListOfFieldAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so both the name and its value must be
          // skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff8a has bits 0, 2, 4, 5 and 6 cleared, one for each of the five defaulted parameters.
    // For example, JSON with only name and href leaves mask0 at -1 and takes the else branch.
    return if (mask0 == 0xffffff8a.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Action(
          classes = classes,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          method = method as Method,
          href = href ?: throw Util.missingProperty("href", "href", reader),
          title = title,
          fields = fields,
          type = type
      )
    } else {
      // Some parameters are missing, let the synthetic constructor apply their defaults
      val localConstructor: Constructor<Action> = this.constructorRef
          ?: Action::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Method::class.java, String::class.java, String::class.java, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The default is used for each parameter whose bit is still set, so the default for type is
      // computed from the fields value passed here. An explicit "type": null clears bit 6 and
      // keeps null.
      localConstructor.newInstance(
          classes,
          name ?: throw Util.missingProperty("name", "name", reader),
          method,
          href ?: throw Util.missingProperty("href", "href", reader),
          title,
          fields,
          type,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Names are written in the same order as the options list, each value going through its own
   * property's adapter.
   */
  override fun toJson(writer: JsonWriter, value_: Action?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("class")
    nullableListOfStringAdapter.toJson(writer, value_.classes)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("method")
    methodAdapter.toJson(writer, value_.method)
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("fields")
    nullableListOfFieldAdapter.toJson(writer, value_.fields)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * The capacity 28 is the exact length of "GeneratedJsonAdapter(Action)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Action").append(')')
  }
}
