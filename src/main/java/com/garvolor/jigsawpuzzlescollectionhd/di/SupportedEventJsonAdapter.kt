/*
 * Converts SupportedEvent to and from a JSON object whose name is required and non-null, while
 * params may be absent, null or any JSON value. Keys may come in any order, and unknown keys are
 * skipped.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SupportedEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SupportedEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "params")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Asking for Any gives Moshi's general object adapter, so params come back as maps, lists,
   * strings, doubles, booleans or null.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "params")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SupportedEvent").append(')') }

  override fun fromJson(reader: JsonReader): SupportedEvent {
    var name: String? = null
    var params: Any? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            name = stringAdapter.fromJson(reader)
            if (name == null) {
                throw Util.unexpectedNull("name", "name", reader)
            }
        }

        // There is no null check, so an absent params key and an explicit null both leave params
        // null.
        1 -> params = nullableAnyAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing name fails only here, after the whole object has been consumed.
    return SupportedEvent(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        params = params
    )
  }

  override fun toJson(writer: JsonWriter, value: SupportedEvent?) {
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
