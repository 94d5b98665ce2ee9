/*
 * Holds the parsed ad configuration as a banner part and an interstitial part, each nullable. The
 * @JsonClass annotation makes Moshi use a generated adapter for it.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass
import com.garvolor.advertising_applovin.data.response.IAdConfigResponseModel

@JsonClass(generateAdapter = true)
data class AdConfigResponseModel(
    override val bannerConfig: BannerConfigResponseModel?,
    override val interstitialConfig: InterstitialConfigResponseModel?
) : IAdConfigResponseModel
