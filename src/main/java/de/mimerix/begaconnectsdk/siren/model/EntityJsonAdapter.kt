/*
 * Converts Siren entity JSON objects to and from Entity values for Moshi. Reading walks the
 * object's keys and matches each against a fixed name table. It hands each value to a per-type
 * adapter obtained from the Moshi instance at construction, and records in a bitmask which keys
 * appeared. When all eight keys appeared, the primary constructor is called directly. Otherwise a
 * reflectively found default-arguments constructor receives the mask, so absent keys take Entity's
 * declared defaults. Writing emits all eight keys in a fixed order.
 */
package de.mimerix.begaconnectsdk.siren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Entity>() {
  /**
   * The order of these names fixes the index selectName returns, and both the when branches and
   * the mask bits in fromJson depend on it. Reordering here without renumbering there would assign
   * values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("class", "properties",
      "entities", "actions", "links", "href", "title", "rel")

  /**
   * Shared by both the class and rel keys.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "classes")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "properties")

  private val nullableListOfEntityAdapter: JsonAdapter<List<Entity>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Entity::class.java),
      emptySet(), "entities")

  private val nullableListOfActionAdapter: JsonAdapter<List<Action>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java),
      emptySet(), "actions")

  private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java),
      emptySet(), "links")

  /**
   * Shared by the href and title keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "href")

  /**
   * Looked up on the first use of the default path and then cached. The volatile write makes the
   * cached value visible to other threads, and a race only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Entity>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Entity").append(')') }

  override fun fromJson(reader: JsonReader): Entity {
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    var classes: List<String>? = null
    var properties: Map<String, Any?>? = null
    var entities: List<Entity>? = null
    var actions: List<Action>? = null
    var links: List<Link>? = null
    var href: String? = null
    var title: String? = null
    var rel: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed. A repeated key
      // overwrites the earlier value, and its bit is already cleared.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is stored as null and still clears the bit, so an explicit null reaches
          // the constructor instead of the default.
          classes = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          properties = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Nested entity objects are read by the adapter Moshi resolves for Entity.
          entities = nullableListOfEntityAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          actions = nullableListOfActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          links = nullableListOfLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          href = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          rel = nullableListOfStringAdapter.fromJson(reader)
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
    // All eight low bits cleared means every key was seen, so no default is needed. The higher
    // bits stay set and play no part in either path.
    if (mask0 == 0xffffff00.toInt()) {
      return Entity(
          classes = classes,
          properties = properties,
          entities = entities,
          actions = actions,
          links = links,
          href = href,
          title = title,
          rel = rel
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor.
      val localConstructor: Constructor<Entity> = this.constructorRef ?:
          Entity::class.java.getDeclaredConstructor(List::class.java, Map::class.java,
          List::class.java, List::class.java, List::class.java, String::class.java,
          String::class.java, List::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A set bit i in the mask tells the constructor to use the default for parameter i. Example:
      // with only class and href present, the low byte is 0xDE, so properties, entities, actions,
      // links, title and rel get their defaults.
      return localConstructor.newInstance(
          classes,
          properties,
          entities,
          actions,
          links,
          href,
          title,
          rel,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Entity?) {
    // Null is refused here, so callers writing optional entities need the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether that null is actually emitted
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("class")
    nullableListOfStringAdapter.toJson(writer, value.classes)
    writer.name("properties")
    nullableMapOfStringAnyAdapter.toJson(writer, value.properties)
    writer.name("entities")
    nullableListOfEntityAdapter.toJson(writer, value.entities)
    writer.name("actions")
    nullableListOfActionAdapter.toJson(writer, value.actions)
    writer.name("links")
    nullableListOfLinkAdapter.toJson(writer, value.links)
    writer.name("href")
    nullableStringAdapter.toJson(writer, value.href)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("rel")
    nullableListOfStringAdapter.toJson(writer, value.rel)
    writer.endObject()
  }
}
