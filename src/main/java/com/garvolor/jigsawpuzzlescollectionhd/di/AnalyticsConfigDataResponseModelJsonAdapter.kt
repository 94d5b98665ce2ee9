/*
 * Moshi adapter that reads a JSON object with the keys "adapters" and "uce" into an
 * AnalyticsConfigDataResponseModel and writes it back out. fromJson matches names through the
 * prebuilt options and hands each value to a child adapter obtained from the Moshi instance. It
 * records in a bit mask whether uce was read, then builds the result through Kotlin's synthetic
 * defaults constructor. That reflected constructor is looked up on first use and cached in
 * constructorRef.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnalyticsConfigDataResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnalyticsConfigDataResponseModel>() {
  /**
   * The option indices drive the when in fromJson: 0 is adapters, 1 is uce, and -1 is any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adapters", "uce")

  private val listOfAnalyticsAdapterConfigResponseModelAdapter:
      JsonAdapter<List<AnalyticsAdapterConfigResponseModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AnalyticsAdapterConfigResponseModel::class.java), emptySet(), "adapters")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uce")

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("AnalyticsConfigDataResponseModel").append(')') }

  public override fun fromJson(reader: JsonReader): AnalyticsConfigDataResponseModel {
    var adapters: List<AnalyticsAdapterConfigResponseModel>? = null
    var uce: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adapters = listOfAnalyticsAdapterConfigResponseModelAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adapters", "adapters", reader)
        }
        1 -> {
          uce = nullableStringAdapter.fromJson(reader)
          // mask0 starts at -1 with every bit set, and clearing bit 1 (giving -3) marks uce as
          // read. The constructor then keeps the read value instead of the parameter's default,
          // even when that value is null.
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<AnalyticsConfigDataResponseModel> = this.constructorRef ?:
        AnalyticsConfigDataResponseModel::class.java.getDeclaredConstructor(List::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // A JSON null for adapters already failed with unexpectedNull, while a missing key fails here
    // with missingProperty. The trailing null fills the constructor-marker slot.
    return localConstructor.newInstance(
        adapters ?: throw Util.missingProperty("adapters", "adapters", reader), uce,
        mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value: AnalyticsConfigDataResponseModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adapters")
    listOfAnalyticsAdapterConfigResponseModelAdapter.toJson(writer, value.adapters)
    writer.name("uce")
    nullableStringAdapter.toJson(writer, value.uce)
    writer.endObject()
  }

  @Volatile
  private var constructorRef:
      Constructor<AnalyticsConfigDataResponseModel>? = null
}
