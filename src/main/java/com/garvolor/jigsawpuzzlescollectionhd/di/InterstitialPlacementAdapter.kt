/*
 * Maps InterstitialPlacement to and from its rawValue string for Moshi, turning any unmatched or
 * null string into UNDEFINED instead of failing.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.evvitia.cut.ads2.InterstitialPlacement
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class InterstitialPlacementAdapter {
    @FromJson
    fun fromJson(value: String?): InterstitialPlacement = InterstitialPlacement.values()
        .firstOrNull { placement -> placement.rawValue == value } ?: InterstitialPlacement.UNDEFINED

    @ToJson
    fun toJson(value: InterstitialPlacement): String = value.rawValue
}
