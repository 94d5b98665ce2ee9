/*
 * Reads and writes AdConfigRootResponseModel as a JSON object with the optional keys data and
 * error. fromJson passes each value to a nullable nested adapter from Moshi. For data, that
 * adapter in turn parses the banner and interstitial sections. Unknown names are skipped and
 * absent keys stay null. toJson writes both keys in the same order.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdConfigRootResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdConfigRootResponseModel>() {
  /**
   * Positions 0 and 1 here match the data and error branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error")

  private val nullableAdConfigResponseModelAdapter: JsonAdapter<AdConfigResponseModel?> =
      moshi.adapter(AdConfigResponseModel::class.java, emptySet(), "data")

  private val nullableErrorResponseModelAdapter: JsonAdapter<ErrorResponseModel?> =
      moshi.adapter(ErrorResponseModel::class.java, emptySet(), "error")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AdConfigRootResponseModel").append(')') }

  public override fun fromJson(reader: JsonReader): AdConfigRootResponseModel {
    var data: AdConfigResponseModel? = null
    var error: ErrorResponseModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // data and error may each be absent, null or present; nothing here requires exactly one of
        // them.
        0 -> data = nullableAdConfigResponseModelAdapter.fromJson(reader)
        1 -> error = nullableErrorResponseModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} gives a model with both fields null.
    return AdConfigRootResponseModel(
        data = data,
        error = error
    )
  }

  /**
   * A null root is rejected here, while null nested fields are written through their nullable
   * adapters.
   */
  public override fun toJson(writer: JsonWriter, value: AdConfigRootResponseModel?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableAdConfigResponseModelAdapter.toJson(writer, value.data)
    writer.name("error")
    nullableErrorResponseModelAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
