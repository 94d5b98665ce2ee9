/*
 * Converts SupportedEventSave objects to and from JSON objects with a required "name" string and
 * an optional "params" value. fromJson accepts the two keys in any order, matching each by its
 * index in options, and builds the object only after endObject. toJson writes both keys, name
 * first and then params.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST")
class AnalyticsLocalDataSource_SupportedEventSaveJsonAdapter(moshi: Moshi) :
  JsonAdapter<AnalyticsLocalDataSource.SupportedEventSave>() {
  /**
   * The indexes must match the when branches in fromJson: 0 is name and 1 is params.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "params")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java,
      emptySet(), "params")

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("AnalyticsLocalDataSource.SupportedEventSave").append(')') }

  override fun fromJson(reader: JsonReader): AnalyticsLocalDataSource.SupportedEventSave {
    var name: String? = null
    var params: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for name fails here instead of being left unset.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // If the params key is absent, params stays null.
        1 -> params = nullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no name key appeared, construction fails with a missing-property error. A repeated name
    // key overwrites the earlier value.
    return AnalyticsLocalDataSource.SupportedEventSave(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        params = params
    )
  }

  override fun toJson(writer: JsonWriter, value: AnalyticsLocalDataSource.SupportedEventSave?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("params")
    nullableAnyAdapter.toJson(writer, value.params)
    writer.endObject()
  }
}
