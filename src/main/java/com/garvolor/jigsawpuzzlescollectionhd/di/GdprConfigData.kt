/*
 * Holds the GDPR flag and the optional consent-platform settings sent by the server.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GdprConfigData(
    val gdprApplicable: Boolean,
    val cmpConfig: GdprCmpConfig?
)
