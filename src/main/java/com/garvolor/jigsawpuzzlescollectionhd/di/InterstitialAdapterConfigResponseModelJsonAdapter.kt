/*
 * Moshi adapter that maps the interstitial adapter config to and from a JSON object with the keys
 * adNetworkId and adUnitId. fromJson collects the keys in any order into nullable locals, then
 * builds the model. It throws if a key is null or missing. toJson writes both keys in a fixed
 * order.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InterstitialAdapterConfigResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<InterstitialAdapterConfigResponseModel>() {
    /**
     * The option indices match the when branches, with 0 for adNetworkId and 1 for adUnitId.
     * selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adNetworkId", "adUnitId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "adNetworkId"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "adUnitId"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(InterstitialAdapterConfigResponseModel)"
    }

    override fun fromJson(reader: JsonReader): InterstitialAdapterConfigResponseModel {
        var adNetworkId: Int? = null
        var adUnitId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, while a missing key only fails after the loop.
                // If a key is repeated, the last value wins.
                0 -> adNetworkId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "adNetworkId", "adNetworkId", reader
                    )
                1 -> adUnitId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("adUnitId", "adUnitId", reader)
                -1 -> {
                    // Unknown keys are dropped, so {"adNetworkId":3,"adUnitId":"x","extra":true}
                    // parses as if "extra" were absent.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor needs both values, so a key that never appeared raises missingProperty
        // here.
        return InterstitialAdapterConfigResponseModel(
            adNetworkId = adNetworkId ?: throw Util.missingProperty("adNetworkId", "adNetworkId", reader),
            adUnitId = adUnitId ?: throw Util.missingProperty("adUnitId", "adUnitId", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value: InterstitialAdapterConfigResponseModel?) {
        // Null values are rejected; to write null, callers must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adNetworkId")
        intAdapter.toJson(writer, value.adNetworkId )
        writer.name("adUnitId")
        stringAdapter.toJson(writer, value.adUnitId )
        writer.endObject()
    }
}
