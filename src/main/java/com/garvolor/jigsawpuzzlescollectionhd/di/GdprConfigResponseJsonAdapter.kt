/*
 * Maps GdprConfigResponse to and from a JSON object whose only known key is data. fromJson skips
 * other keys and reads data through the GdprConfigData adapter from Moshi. It throws if data is
 * null or never appears. toJson rejects a null value and writes the one key.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GdprConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GdprConfigResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val gdprConfigDataAdapter: JsonAdapter<GdprConfigData> =
            moshi.adapter(GdprConfigData::class.java, emptySet(), "data")

    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("GdprConfigResponse").append(')') }

    public override fun fromJson(reader: JsonReader): GdprConfigResponse {
        var data: GdprConfigData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"data":{...},"extra":1}, the extra key is skipped and only data is parsed,
                // while {"data":null} throws here.
                0 -> data = gdprConfigDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data",
                        "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // data can be null at this point only when the key was absent, and that raises a
        // missing-property error.
        return GdprConfigResponse(
            data = data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: GdprConfigResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        gdprConfigDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
