/*
 * Pairs a numeric id with a nested GdprCmpConfigExtra, and both are required when parsed.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GdprCmpConfig(
  val id: Int,
  val extra: GdprCmpConfigExtra
)
