/*
 * Wraps an optional event list; a missing or null list gives null.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportedEvents(
    val events: List<SupportedEvent>?
)
