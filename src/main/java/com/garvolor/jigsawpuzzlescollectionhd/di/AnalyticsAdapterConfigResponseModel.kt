/*
 * Moshi model for one analytics adapter entry; a missing events field becomes an empty string.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalyticsAdapterConfigResponseModel(
    val serviceId: Int,
    val apiKey: String,
    val events: String = "",
    val options: Map<Any, Any>?
)
