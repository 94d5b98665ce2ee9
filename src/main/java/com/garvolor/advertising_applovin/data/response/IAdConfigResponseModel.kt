/*
 * Ads config data: banner and interstitial settings, each null when absent.
 */
package com.garvolor.advertising_applovin.data.response

interface IAdConfigResponseModel {
    val bannerConfig: IBannerConfigResponseModel?
    val interstitialConfig: IInterstitialConfigResponseModel?
}
