/*
 * Event entry with a required name and params of any JSON shape.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportedEvent(
    val name: String,
    val params: Any?
)
