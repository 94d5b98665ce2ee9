/*
 * Immutable JSON model of a banner adapter's network and unit ids, with a Moshi adapter generated
 * at build time.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass
import com.garvolor.advertising_applovin.data.response.IBannerAdapterConfigResponseModel

@JsonClass(generateAdapter = true)
data class BannerAdapterConfigResponseModel(
    override val adNetworkId : Int,
    override val adUnitId: String
) : IBannerAdapterConfigResponseModel
