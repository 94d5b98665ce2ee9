/*
 * Reads and writes AnalyticsConfigSave as a JSON object through Moshi's streaming JsonReader and
 * JsonWriter. The Int, String and Map<Any, Any>? field adapters are resolved once from the Moshi
 * instance at construction and reused on every call. fromJson takes the fields in any order and
 * skips unknown names. It fails on a missing or null serviceId, apiKey or events, while options
 * may be absent or null. toJson writes all four names in a fixed order.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AnalyticsLocalDataSource_AnalyticsConfigSaveJsonAdapter(moshi: Moshi) :
    JsonAdapter<AnalyticsLocalDataSource.AnalyticsConfigSave>() {
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("AnalyticsLocalDataSource.AnalyticsConfigSave")
      append(')') }

  /**
   * Indices 0 to 3 here must match the when branches in fromJson, so reordering these names means
   * reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "apiKey", "events",
      "options")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "serviceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiKey")

  private val nullableMapOfAnyAnyAdapter: JsonAdapter<Map<Any, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java),
      emptySet(), "options")

  public override fun fromJson(reader: JsonReader): AnalyticsLocalDataSource.AnalyticsConfigSave  {
    var serviceId: Int? = null
    var apiKey: String? = null
    var events: String? = null
    var options: Map<Any, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 for any other name.
      when (reader.selectName(this.options)) {
        // An explicit null throws here rather than defaulting, for example {"serviceId":null};
        // leaving serviceId out entirely fails instead when the object is built below.
        0 -> serviceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
            "serviceId", reader)
        1 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey", "apiKey",
            reader)
        2 -> events = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
            "events", reader)
        // A null value and an absent key both leave options as null.
        3 -> options = nullableMapOfAnyAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AnalyticsLocalDataSource.AnalyticsConfigSave(
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
        events = events ?: throw Util.missingProperty("events", "events", reader),
        options = options
    )
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: AnalyticsLocalDataSource.AnalyticsConfigSave?) {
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
    // A null options map is written as "options":null rather than being left out.
    nullableMapOfAnyAnyAdapter.toJson(writer, value.options)
    writer.endObject()
  }
}
