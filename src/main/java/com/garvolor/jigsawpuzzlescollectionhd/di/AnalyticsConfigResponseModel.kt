/*
 * Holds the analytics config envelope with nullable data and error, and converts a SupportedEvent
 * to its domain type by copying name and params.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalyticsConfigResponseModel(
    val data: AnalyticsConfigDataResponseModel?,
    val error: ErrorResponseModel?,
)

fun SupportedEvent.toDomain(): com.garvolor.analytics.data.model.SupportedEvent =
        com.garvolor.analytics.data.model.SupportedEvent(
            name,
            params,
        )
