package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass
import com.garvolor.advertising_applovin.data.response.IAdConfigRootResponseModel

/**
 * data and error are both nullable; a body may carry either one, both or neither.
 */
@JsonClass(generateAdapter = true)
data class AdConfigRootResponseModel(
    override val data: AdConfigResponseModel?,
    override val error: ErrorResponseModel?
) : IAdConfigRootResponseModel
