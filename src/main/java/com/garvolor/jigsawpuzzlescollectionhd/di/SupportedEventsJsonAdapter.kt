/*
 * Converts SupportedEvents to and from a JSON object whose only recognized key is "events". Both
 * directions hand the list itself to one Moshi adapter for List<SupportedEvent>, which is built
 * once in the constructor and reused on every call.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SupportedEventsJsonAdapter(moshi: Moshi) : JsonAdapter<SupportedEvents>() {
    /**
     * Name table for selectName: it returns 0 for "events" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    private val nullableListOfSupportedEventAdapter: JsonAdapter<List<SupportedEvent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SupportedEvent::class.java),
            emptySet(), "events")

    /**
     * The capacity 37 is the exact length of "GeneratedJsonAdapter(SupportedEvents)": 21 + 15 + 1.
     */
    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("SupportedEvents").append(')') }

    public override fun fromJson(reader: JsonReader): SupportedEvents {
        // Stays null if the key is absent, so {} yields SupportedEvents(events = null).
        var events: List<SupportedEvent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If "events" appears more than once, the last value read wins.
                0 -> events = this.nullableListOfSupportedEventAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested arrays or objects, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SupportedEvents(
            events = events
        )
    }

    public override fun toJson(writer: JsonWriter, value: SupportedEvents?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        // value.events is passed as is, null included.
        this.nullableListOfSupportedEventAdapter.toJson(writer, value.events)
        writer.endObject()
    }

}
