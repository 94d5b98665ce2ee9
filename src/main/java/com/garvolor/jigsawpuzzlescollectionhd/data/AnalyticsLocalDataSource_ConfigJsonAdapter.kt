/*
 * Reads and writes the stored analytics Config as a JSON object with the two fields configs and
 * uce. The configs list adapter is built by Moshi around AnalyticsConfigSave, so each element
 * passes through that class's own adapter. fromJson accepts the fields in any order and skips
 * unknown names. It throws JsonDataException when either field is missing or null, and getConfig
 * in AnalyticsLocalDataSource turns any such failure into a null result.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AnalyticsLocalDataSource_ConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<AnalyticsLocalDataSource.Config>() {
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("AnalyticsLocalDataSource.Config")
      append(')') }

  /**
   * Index 0 maps to configs and index 1 maps to uce in the when block of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("configs", "uce")

  private val listOfAnalyticsConfigSaveAdapter: JsonAdapter<List<AnalyticsLocalDataSource.AnalyticsConfigSave>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AnalyticsLocalDataSource.AnalyticsConfigSave::class.java), emptySet(), "configs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uce")

  public override fun fromJson(reader: JsonReader): AnalyticsLocalDataSource.Config  {
    var configs: List<AnalyticsLocalDataSource.AnalyticsConfigSave>? = null
    var uce: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An empty array [] is accepted and gives an empty list; only a JSON null is rejected.
        0 -> configs = listOfAnalyticsConfigSaveAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("configs", "configs", reader)
        1 -> uce = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uce", "uce", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked only after endObject, so a partial object still reads to its end
    // before failing.
    return AnalyticsLocalDataSource.Config(
        configs = configs ?: throw Util.missingProperty("configs", "configs", reader),
        uce = uce ?: throw Util.missingProperty("uce", "uce", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; otherwise configs is written first, then
   * uce.
   */
  public override fun toJson(writer: JsonWriter, value: AnalyticsLocalDataSource.Config?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configs")
    listOfAnalyticsConfigSaveAdapter.toJson(writer, value.configs)
    writer.name("uce")
    stringAdapter.toJson(writer, value.uce)
    writer.endObject()
  }
}
