/*
 * Reads and writes BannerConfigResponseModel as a JSON object with one required key,
 * adapterConfig. The nested object is passed to whatever adapter Moshi returns for
 * BannerAdapterConfigResponseModel. Any failure inside that nested read therefore aborts the outer
 * read as well. Unknown keys are skipped, and null or absent adapterConfig throws.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerConfigResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerConfigResponseModel>() {
    /**
     * Index 0 in this table is the only branch the when in fromJson handles besides -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adapterConfig")

    private val bannerAdapterConfigResponseModelAdapter:
            JsonAdapter<BannerAdapterConfigResponseModel> = moshi.adapter(
        BannerAdapterConfigResponseModel::class.java,
        emptySet(),
        "adapterConfig"
    )

    override fun toString(): String =
        buildString(47) { append("GeneratedJsonAdapter(").append("BannerConfigResponseModel").append(')') }

    override fun fromJson(reader: JsonReader): BannerConfigResponseModel {
        var adapterConfig: BannerAdapterConfigResponseModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // The nested adapter consumes the whole inner object, including its braces, before
                // the loop checks for the next outer key.
                0 -> adapterConfig =
                        bannerAdapterConfigResponseModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("adapterConfig", "adapterConfig", reader)
            }
        }
        reader.endObject()
        // For example, input {"other":1} leaves adapterConfig null, so this throws missingProperty
        // instead of building a model.
        return BannerConfigResponseModel(
                adapterConfig = adapterConfig ?: throw Util.missingProperty("adapterConfig", "adapterConfig", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: BannerConfigResponseModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adapterConfig")
        // The nested value is written through the same adapter that fromJson uses, so the two
        // directions stay symmetric.
        bannerAdapterConfigResponseModelAdapter.toJson(writer, value.adapterConfig)
        writer.endObject()
    }
}
