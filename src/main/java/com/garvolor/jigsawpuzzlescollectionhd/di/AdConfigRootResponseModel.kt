package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.advertising_applovin.data.response.IAdConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IAdConfigRootResponseModel
import com.garvolor.advertising_applovin.data.response.IBannerAdapterConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IBannerConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IInterstitialAdapterConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IInterstitialConfigResponseModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdConfigRootResponseModel(
    override val data: AdConfigResponseModel?,
    override val error: ErrorResponseModel?
) : IAdConfigRootResponseModel

/**
 * The root model already implements IAdConfigRootResponseModel; mapping replaces data with its
 * converted form and passes error through as the same object.
 */
fun AdConfigRootResponseModel.toDomain(): IAdConfigRootResponseModel =
    object : IAdConfigRootResponseModel {
        override val data: IAdConfigResponseModel? =
            this@toDomain.data?.toDomain()
        override val error: ErrorResponseModel? =
            this@toDomain.error
    }

fun AdConfigResponseModel.toDomain(): IAdConfigResponseModel =
    object : IAdConfigResponseModel {
        override val bannerConfig: IBannerConfigResponseModel? =
            this@toDomain.bannerConfig?.toDomain()
        override val interstitialConfig: IInterstitialConfigResponseModel? =
            this@toDomain.interstitialConfig?.toDomain()
    }

fun BannerConfigResponseModel.toDomain(): IBannerConfigResponseModel =
    object : IBannerConfigResponseModel {
        // Called without a safe call, so a banner config is always converted together with its
        // adapter config.
        override val adapterConfig: IBannerAdapterConfigResponseModel =
            this@toDomain.adapterConfig.toDomain()
    }

fun BannerAdapterConfigResponseModel.toDomain(): IBannerAdapterConfigResponseModel =
    object : IBannerAdapterConfigResponseModel {
        override val adNetworkId: Int =
            this@toDomain.adNetworkId
        override val adUnitId: String =
            this@toDomain.adUnitId
    }

fun InterstitialConfigResponseModel.toDomain(): IInterstitialConfigResponseModel =
    object : IInterstitialConfigResponseModel {
        override val adapterConfig: IInterstitialAdapterConfigResponseModel =
            this@toDomain.adapterConfig.toDomain()
        // allowedPositions is handed over as the same list, not rebuilt.
        override val allowedPositions: List<String> =
            this@toDomain.allowedPositions
    }

fun InterstitialAdapterConfigResponseModel.toDomain(): IInterstitialAdapterConfigResponseModel =
    object : IInterstitialAdapterConfigResponseModel {
        override val adNetworkId: Int =
            this@toDomain.adNetworkId
        override val adUnitId: String =
            this@toDomain.adUnitId
    }
