/*
 * Converts AdConfigResponseModel to and from a JSON object with the keys bannerConfig and
 * interstitialConfig. fromJson scans the object's names and hands each known value to a nullable
 * adapter obtained from Moshi for the nested model. It skips unknown names and builds the model
 * from whatever it found. toJson writes both keys in a fixed order through the same nested
 * adapters.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdConfigResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdConfigResponseModel>() {
  /**
   * Order matters: positions 0 and 1 here are the branch numbers in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bannerConfig",
      "interstitialConfig")

  /**
   * Looked up once when this adapter is built, then reused for every read and write.
   */
  private val nullableBannerConfigResponseModelAdapter: JsonAdapter<BannerConfigResponseModel?> =
      moshi.adapter(BannerConfigResponseModel::class.java, emptySet(), "bannerConfig")

  private val nullableInterstitialConfigResponseModelAdapter:
      JsonAdapter<InterstitialConfigResponseModel?> =
      moshi.adapter(InterstitialConfigResponseModel::class.java, emptySet(), "interstitialConfig")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdConfigResponseModel").append(')') }

  public override fun fromJson(reader: JsonReader): AdConfigResponseModel {
    var bannerConfig: BannerConfigResponseModel? = null
    var interstitialConfig: InterstitialConfigResponseModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here is stored as null, not rejected; a repeated key keeps its last value.
        0 -> bannerConfig = nullableBannerConfigResponseModelAdapter.fromJson(reader)
        1 -> interstitialConfig = nullableInterstitialConfigResponseModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader on the next name, so extra
          // server fields are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared stay null, so {} parses to a model with both parts null.
    return AdConfigResponseModel(
        bannerConfig = bannerConfig,
        interstitialConfig = interstitialConfig
    )
  }

  public override fun toJson(writer: JsonWriter, value: AdConfigResponseModel?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bannerConfig")
    nullableBannerConfigResponseModelAdapter.toJson(writer, value.bannerConfig)
    writer.name("interstitialConfig")
    nullableInterstitialConfigResponseModelAdapter.toJson(writer, value.interstitialConfig)
    writer.endObject()
  }
}
