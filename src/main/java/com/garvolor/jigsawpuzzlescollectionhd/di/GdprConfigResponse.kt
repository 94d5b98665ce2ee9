/*
 * Wraps the GDPR config under the required top-level data key.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GdprConfigResponse(
    val data: GdprConfigData
)
