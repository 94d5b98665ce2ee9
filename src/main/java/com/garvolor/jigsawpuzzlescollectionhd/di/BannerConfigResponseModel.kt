/*
 * Response model holding one banner adapter config, serialized by the adapter class generated for
 * it.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass
import com.garvolor.advertising_applovin.data.response.IBannerConfigResponseModel

@JsonClass(generateAdapter = true)
data class BannerConfigResponseModel(
    override val adapterConfig: BannerAdapterConfigResponseModel,
) : IBannerConfigResponseModel
