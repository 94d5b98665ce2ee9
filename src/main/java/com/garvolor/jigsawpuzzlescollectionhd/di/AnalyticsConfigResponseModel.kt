package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

/**
 * Both fields are nullable, so either key may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class AnalyticsConfigResponseModel(
    val data: AnalyticsConfigDataResponseModel?,
    val error: ErrorResponseModel?,
)
