/*
 * Banner part of the ads config; its adapter settings can't be null.
 */
package com.garvolor.advertising_applovin.data.response

interface IBannerConfigResponseModel {
    val adapterConfig: IBannerAdapterConfigResponseModel
}
