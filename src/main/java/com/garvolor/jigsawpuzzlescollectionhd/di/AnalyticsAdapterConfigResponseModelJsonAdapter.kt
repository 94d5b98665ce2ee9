/*
 * Moshi JSON adapter for AnalyticsAdapterConfigResponseModel. fromJson matches each object key
 * against a fixed name table and hands its value to an Int, String or nullable Map adapter. It
 * then builds the model through the default-arguments constructor, so an absent events falls back
 * to the class default. toJson writes all four fields in declaration order. The reflected
 * constructor is looked up once and cached in a volatile field.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class AnalyticsAdapterConfigResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AnalyticsAdapterConfigResponseModel>() {
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("AnalyticsAdapterConfigResponseModel").append(')') }


  /**
   * The when branches in fromJson depend on this order, because selectName returns the index 0 to
   * 3 of the matched key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "apiKey", "events",
      "options")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "serviceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "apiKey")

  private val nullableMapOfAnyAnyAdapter: JsonAdapter<Map<Any, Any>?> = moshi.adapter<Map<Any,
      Any>?>(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java),
      emptySet(), "options")

  @Volatile
  private var constructorRef: Constructor<AnalyticsAdapterConfigResponseModel>? = null

  public override fun fromJson(reader: JsonReader): AnalyticsAdapterConfigResponseModel? {
    var serviceId: Int? = null
    var apiKey: String? = null
    var events: String? = null
    var options: Map<Any, Any>? = null
    // With all bits set, every defaultable parameter takes its default; a bit is cleared only when
    // its field is actually read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
           // serviceId was not null.
          serviceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
              "serviceId", reader)
        }
        1 -> {
           // apiKey was not null.
          apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey", "apiKey",
              reader)
        }
        2 -> {
           // events was not null.
          events = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events",
              reader)
          // This clears bit 2, which stands for the third constructor parameter, events, so the
          // value read replaces the default. For example, -1 becomes -5.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
           // options is a nullable type and null is valid.
          options = nullableMapOfAnyAnyAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their whole value, nested content included, so
          // extra fields don't fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<AnalyticsAdapterConfigResponseModel> =
        this.constructorRef ?:
        AnalyticsAdapterConfigResponseModel::class.java.getDeclaredConstructor(Int::class.java,
        String::class.java, String::class.java, Map::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // serviceId and apiKey have no defaults, so a missing key throws here. events may still be
    // null, because its mask bit stays set and the constructor then substitutes the empty string.
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
        events,
        options,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: AnalyticsAdapterConfigResponseModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceId")
    intAdapter.toJson(writer, value.serviceId)
    writer.name("apiKey")
    stringAdapter.toJson(writer, value.apiKey)
    writer.name("events")
    stringAdapter.toJson(writer, value.events)
    writer.name("options")
    nullableMapOfAnyAnyAdapter.toJson(writer, value.options)
    writer.endObject()
  }
}
