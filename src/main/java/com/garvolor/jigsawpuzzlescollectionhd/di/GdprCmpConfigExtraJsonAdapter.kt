/*
 * Reads and writes GdprCmpConfigExtra as a JSON object whose only known key is apiKey. fromJson
 * keeps the last non-null apiKey it sees and skips any other key. After the closing brace it
 * throws missingProperty if apiKey never appeared, and toJson writes that single key.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier"
)
public class GdprCmpConfigExtraJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GdprCmpConfigExtra>() {
  private val options: JsonReader.Options = JsonReader.Options.of("apiKey")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "apiKey")

  /**
   * Capacity 40 equals the label's length: 21 characters for the prefix, 18 for the class name and
   * 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GdprCmpConfigExtra").append(')') }

  public override fun fromJson(reader: JsonReader): GdprCmpConfigExtra {
    var apiKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for apiKey throws unexpectedNull right away instead of being stored.
        0 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey",
            "apiKey", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GdprCmpConfigExtra(
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader)
    )
  }

  /**
   * Null values are refused here, so callers that want null output wrap the adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: GdprCmpConfigExtra?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiKey")
    stringAdapter.toJson(writer, value.apiKey)
    writer.endObject()
  }
}
