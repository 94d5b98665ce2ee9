package com.garvolor.advertising_applovin.data.response

interface IInterstitialConfigResponseModel {
    val adapterConfig: IInterstitialAdapterConfigResponseModel
    /**
     * The placements an interstitial may be shown for (IInterstitialPlacement.rawValue).
     */
    val allowedPositions: List<String>
}
