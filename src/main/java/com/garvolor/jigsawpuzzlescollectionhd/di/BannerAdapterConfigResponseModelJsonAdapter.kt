/*
 * Converts BannerAdapterConfigResponseModel to and from a JSON object with two required fields: an
 * integer adNetworkId and a string adUnitId. fromJson matches each key against the options table
 * and passes each value to a child adapter that Moshi supplies at construction. It skips keys it
 * does not know and builds the model only after the closing brace, once both fields are present.
 * toJson writes the same two keys in a fixed order.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerAdapterConfigResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerAdapterConfigResponseModel>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is adNetworkId and 1 is
     * adUnitId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adNetworkId", "adUnitId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "adNetworkId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "adUnitId"
    )

    override fun toString(): String =
        buildString(54) { append("GeneratedJsonAdapter(").append("BannerAdapterConfigResponseModel").append(')') }

    override fun fromJson(reader: JsonReader): BannerAdapterConfigResponseModel {
        var adNetworkId: Int? = null
        var adUnitId_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, so extra fields from the server
            // are ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here as unexpectedNull, while an absent key fails
                // later as missingProperty.
                0 -> adNetworkId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetworkId",
                        "adNetworkId", reader)
                1 -> adUnitId_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adUnitId",
                        "adUnitId", reader)
            }
        }
        reader.endObject()
        // If a key repeats in the input, each occurrence is read and the last value wins.
        return BannerAdapterConfigResponseModel(
                adNetworkId = adNetworkId ?: throw Util.missingProperty("adNetworkId", "adNetworkId", reader),
                adUnitId = adUnitId_ ?: throw Util.missingProperty("adUnitId", "adUnitId", reader)
        )
    }

    /**
     * Null is rejected here; callers that need nullable output must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, `value`: BannerAdapterConfigResponseModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adNetworkId")
        intAdapter.toJson(writer, value.adNetworkId)
        writer.name("adUnitId")
        stringAdapter.toJson(writer, value.adUnitId)
        writer.endObject()
    }
}
