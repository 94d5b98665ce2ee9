/*
 * Wraps the apiKey string found in the extra object of GdprCmpConfig.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GdprCmpConfigExtra(
  val apiKey: String
)
