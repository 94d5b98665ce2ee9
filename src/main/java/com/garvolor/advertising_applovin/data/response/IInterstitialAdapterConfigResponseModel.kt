/*
 * Interstitial adapter settings from the ads config: network id and ad unit.
 */
package com.garvolor.advertising_applovin.data.response

interface IInterstitialAdapterConfigResponseModel {
    val adNetworkId: Int
    val adUnitId: String
}
