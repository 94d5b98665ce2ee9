/*
 * Converts InterstitialConfigResponseModel to and from a JSON object with two required keys,
 * passing each value to an adapter taken from the supplied Moshi. fromJson gathers values into
 * local nullables while walking the keys in any order, and builds the model only after endObject.
 * A missing key therefore fails at the end, while an explicit null fails at once.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InterstitialConfigResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterstitialConfigResponseModel>() {
  /**
   * selectName returns the index in this list: 0 for adapterConfig, 1 for allowedPositions and -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adapterConfig",
      "allowedPositions")

  private val interstitialAdapterConfigResponseModelAdapter:
      JsonAdapter<InterstitialAdapterConfigResponseModel> =
      moshi.adapter(InterstitialAdapterConfigResponseModel::class.java, emptySet(), "adapterConfig")

  /**
   * The list type is built with Types because List<String> cannot be named by a single class
   * object.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "allowedPositions")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("InterstitialConfigResponseModel").append(')') }

  override fun fromJson(reader: JsonReader): InterstitialConfigResponseModel {
    var adapterConfig: InterstitialAdapterConfigResponseModel? = null
    var allowedPositions: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            adapterConfig = interstitialAdapterConfigResponseModelAdapter.fromJson(reader)
            // A key that is present with a JSON null is rejected here rather than treated as
            // missing.
            if (adapterConfig == null) {
                throw Util.unexpectedNull("adapterConfig", "adapterConfig", reader)
            }
        }

        1 -> {
            allowedPositions = listOfStringAdapter.fromJson(reader)
            if (allowedPositions == null) {
                throw Util.unexpectedNull("allowedPositions", "allowedPositions", reader)
            }
        }

        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // This skips the whole value, nested or not, and leaves the reader at the next key.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key is repeated in the input, the last value is kept, because each read overwrites the
    // local.
    return InterstitialConfigResponseModel(
        adapterConfig = adapterConfig ?: throw Util.missingProperty("adapterConfig",
            "adapterConfig", reader),
        allowedPositions = allowedPositions ?: throw Util.missingProperty("allowedPositions",
            "allowedPositions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: InterstitialConfigResponseModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adapterConfig")
    interstitialAdapterConfigResponseModelAdapter.toJson(writer, value.adapterConfig)
    writer.name("allowedPositions")
    listOfStringAdapter.toJson(writer, value.allowedPositions)
    writer.endObject()
  }
}
