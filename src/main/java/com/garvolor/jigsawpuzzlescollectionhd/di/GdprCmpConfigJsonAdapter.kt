/*
 * Reads and writes GdprCmpConfig as a JSON object with the keys id and extra. The extra value is
 * handed to the adapter Moshi supplies for GdprCmpConfigExtra, so a fault inside the nested object
 * surfaces from that adapter. Unknown keys are skipped, and both fields must be present and
 * non-null.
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
public class GdprCmpConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GdprCmpConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "extra")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  /**
   * This adapter is fetched once when the adapter is built and is reused for every nested extra
   * object.
   */
  private val gdprCmpConfigExtraAdapter: JsonAdapter<GdprCmpConfigExtra> =
      moshi.adapter<GdprCmpConfigExtra>(GdprCmpConfigExtra::class.java, emptySet(), "extra")

  /**
   * Capacity 35 is the label's exact length: 21 + 13 + 1 characters.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GdprCmpConfig").append(')') }

  public override fun fromJson(reader: JsonReader): GdprCmpConfig {
    var id: Int? = null
    var extra: GdprCmpConfigExtra? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> extra = gdprCmpConfigExtraAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extra",
            "extra", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For {"id":7,"extra":{"apiKey":"k"},"v":2}, the key v yields -1 and is skipped together
          // with its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id or extra throws missingProperty here, after the whole object has been consumed.
    return GdprCmpConfig(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        extra = extra ?: throw Util.missingProperty("extra", "extra", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GdprCmpConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("extra")
    gdprCmpConfigExtraAdapter.toJson(writer, value.extra)
    writer.endObject()
  }
}
