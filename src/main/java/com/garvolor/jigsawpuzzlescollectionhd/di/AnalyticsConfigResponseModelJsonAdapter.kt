/*
 * Moshi adapter for the response envelope. fromJson reads the optional "data" and "error" members
 * by delegating to the adapters for their types, and toJson writes both back. Unlike the data
 * adapter, no field is required and no mask or reflection is used, since each property is passed
 * straight to the constructor.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AnalyticsConfigResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnalyticsConfigResponseModel>() {
  /**
   * Option index 0 maps to data and 1 to error in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error")

  private val nullableAnalyticsConfigDataResponseModelAdapter:
      JsonAdapter<AnalyticsConfigDataResponseModel?> =
      moshi.adapter(AnalyticsConfigDataResponseModel::class.java, emptySet(), "data")

  private val nullableErrorResponseModelAdapter: JsonAdapter<ErrorResponseModel?> =
      moshi.adapter(ErrorResponseModel::class.java, emptySet(), "error")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AnalyticsConfigResponseModel").append(')') }

  public override fun fromJson(reader: JsonReader): AnalyticsConfigResponseModel {
    var data: AnalyticsConfigDataResponseModel? = null
    var error: ErrorResponseModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Both fields start as null, so an absent key and an explicit JSON null give the same
        // result. A repeated key keeps the last value read.
        0 -> data = nullableAnalyticsConfigDataResponseModelAdapter.fromJson(reader)
        1 -> error = nullableErrorResponseModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AnalyticsConfigResponseModel(
        data = data,
        error = error,
    )
  }

  public override fun toJson(writer: JsonWriter, value: AnalyticsConfigResponseModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableAnalyticsConfigDataResponseModelAdapter.toJson(writer, value.data)
    writer.name("error")
    nullableErrorResponseModelAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
