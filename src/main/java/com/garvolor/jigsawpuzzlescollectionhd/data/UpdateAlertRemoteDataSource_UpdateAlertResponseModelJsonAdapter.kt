/*
 * Reads and writes UpdateAlertResponseModel as a JSON object with one required integer key,
 * upd_dialog. fromJson walks the object, matches each name against options and hands the value to
 * an Int adapter taken from the Moshi instance. toJson writes the same single key through that
 * adapter.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.garvolor.jigsawpuzzlescollectionhd.data.UpdateAlertRemoteDataSource.UpdateAlertResponseModel

class UpdateAlertRemoteDataSource_UpdateAlertResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateAlertResponseModel>() {
  /**
   * Index 0 in this table is the 0 branch in fromJson; selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("upd_dialog")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "upd_dialog")

  public override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("UpdateAlertRemoteDataSource.UpdateAlertResponseModel").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateAlertResponseModel {
    var upd_dialog: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for upd_dialog fails at once; if the key appears twice, the last value
        // wins.
        0 -> upd_dialog = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upd_dialog",
            "upd_dialog", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here, so an empty object {} does not parse.
    return UpdateAlertResponseModel(
        upd_dialog = upd_dialog ?: throw Util.missingProperty("upd_dialog", "upd_dialog", reader)
    )
  }

  /**
   * Output is {"upd_dialog":n}, which fromJson reads back into an equal model.
   */
  public override fun toJson(writer: JsonWriter, value: UpdateAlertResponseModel?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("upd_dialog")
    intAdapter.toJson(writer, value.upd_dialog)
    writer.endObject()
  }
}
