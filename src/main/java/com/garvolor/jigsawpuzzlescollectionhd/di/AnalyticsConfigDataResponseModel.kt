/*
 * Moshi model holding the analytics adapter list and an optional uce string, empty by default.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalyticsConfigDataResponseModel(
    val adapters: List<AnalyticsAdapterConfigResponseModel>,
    val uce: String? = ""
)
