/*
 * Reads and writes GdprConfigData as a JSON object with the keys gdprApplicable and cmpConfig.
 * fromJson collects each known value into a local and builds the data class only after the object
 * ends, so key order does not matter and unknown keys are skipped. Both field adapters come from
 * the Moshi instance passed in.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GdprConfigDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GdprConfigData>() {
    /**
     * The order here fixes the cases in fromJson: 0 is gdprApplicable and 1 is cmpConfig.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gdprApplicable",
            "cmpConfig")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "gdprApplicable")

    private val nullableGdprCmpConfigAdapter: JsonAdapter<GdprCmpConfig?> =
            moshi.adapter(GdprCmpConfig::class.java, emptySet(), "cmpConfig")

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("GdprConfigData").append(')') }

    public override fun fromJson(reader: JsonReader): GdprConfigData {
        var gdprApplicable: Boolean? = null
        var cmpConfig: GdprCmpConfig? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null from the adapter throws here, while a key that never appears fails later,
                // at construction.
                0 -> gdprApplicable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gdprApplicable",
                        "gdprApplicable", reader)
                // Null is accepted, so a null cmpConfig and an absent one give the same result.
                1 -> cmpConfig = nullableGdprCmpConfigAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GdprConfigData(
            gdprApplicable = gdprApplicable ?: throw Util.missingProperty("gdprApplicable",
                    "gdprApplicable", reader),
            cmpConfig = cmpConfig
        )
    }

    public override fun toJson(writer: JsonWriter, value: GdprConfigData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("gdprApplicable")
        // Both keys are always written, and a null cmpConfig goes through the nullable adapter.
        booleanAdapter.toJson(writer, value.gdprApplicable)
        writer.name("cmpConfig")
        nullableGdprCmpConfigAdapter.toJson(writer, value.cmpConfig)
        writer.endObject()
    }
}
