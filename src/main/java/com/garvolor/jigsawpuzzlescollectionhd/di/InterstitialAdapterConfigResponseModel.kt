/*
 * Data class that Moshi fills with an interstitial adapter's ad network id and ad unit id.
 * generateAdapter = true asks for the generated JsonAdapter.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass
import com.garvolor.advertising_applovin.data.response.IInterstitialAdapterConfigResponseModel

@JsonClass(generateAdapter = true)
data class InterstitialAdapterConfigResponseModel(
    override val adNetworkId: Int,
    override val adUnitId: String
): IInterstitialAdapterConfigResponseModel
