/*
 * Moshi-parsed interstitial config that pairs a nested adapter config, read by that model's own
 * adapter, with the list of allowed position strings.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass
import com.garvolor.advertising_applovin.data.response.IInterstitialConfigResponseModel

@JsonClass(generateAdapter = true)
data class InterstitialConfigResponseModel(
    override val adapterConfig: InterstitialAdapterConfigResponseModel,
    override val allowedPositions: List<String>
): IInterstitialConfigResponseModel
