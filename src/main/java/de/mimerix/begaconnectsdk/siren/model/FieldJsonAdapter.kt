/*
 * Converts Siren field JSON objects to and from Field values for Moshi. fromJson reads keys in any
 * order and hands each value to a type-specific adapter built from the Moshi instance. It tracks
 * in a bitmask which optional keys appeared. A missing name, or a JSON null for name or type,
 * raises an exception built by Moshi's Util helpers. When every optional key appeared, the primary
 * constructor is used; otherwise a cached default-arguments constructor fills the gaps, for
 * example type becomes "text". toJson writes all eight keys.
 */
package de.mimerix.begaconnectsdk.siren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Field>() {
  /**
   * The index order here must match the when branches and the mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("class", "name", "type", "value",
      "title", "min", "max", "step")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "classes")

  /**
   * Shared by name and type; a JSON null comes back as null and is turned into an error in
   * fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Accepts any JSON value, so value may hold a string, number, boolean, list, map or null.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Uses the boxed Int type so a JSON null maps to null rather than failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "min")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "step")

  /**
   * Cached after the first reflective lookup; the volatile write publishes it to other threads,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Field>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Field").append(')') }

  override fun fromJson(reader: JsonReader): Field {
    // Each cleared bit marks an optional property that was present in the JSON.
    var mask0 = -1
    var classes: List<String>? = null
    var name: String? = null
    var type: String? = null
    var value: Any? = null
    var title: String? = null
    var min: Int? = null
    var max: Int? = null
    var step: Float? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          classes = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // name never clears a mask bit because it has no default. Its bit 1 stays set, and absence
        // is detected through null instead.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // type has a default but rejects an explicit JSON null, because the property is non-null.
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null is kept and bypasses the default.
          value = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          min = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          max = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          step = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff02 means bits 0 and 2 to 7 were cleared while bit 1, belonging to name, stayed set.
    // This path therefore runs only when all seven optional keys appeared, and a missing name
    // still throws here.
    if (mask0 == 0xffffff02.toInt()) {
      // The cast to String succeeds because a cleared bit 2 means the type branch stored a
      // non-null string.
      return Field(
          classes = classes,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          type = type as String,
          value = value,
          title = title,
          min = min,
          max = max,
          step = step
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor.
      val localConstructor: Constructor<Field> = this.constructorRef ?:
          Field::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, Any::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Float::class.javaObjectType, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with only name and value clears bit 3, leaving the low byte 0xF7. classes,
      // type, title, min, max and step then take their defaults, with type becoming "text"; bit 1
      // has no effect because name has no default.
      return localConstructor.newInstance(
          classes,
          name ?: throw Util.missingProperty("name", "name", reader),
          type,
          value,
          title,
          min,
          max,
          step,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Field?) {
    // Null is refused here, so callers writing optional fields need the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nullable keys are written even when null; whether that null is emitted depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("class")
    nullableListOfStringAdapter.toJson(writer, value.classes)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    nullableAnyAdapter.toJson(writer, value.value)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("min")
    nullableIntAdapter.toJson(writer, value.min)
    writer.name("max")
    nullableIntAdapter.toJson(writer, value.max)
    writer.name("step")
    nullableFloatAdapter.toJson(writer, value.step)
    writer.endObject()
  }
}
