package com.garvolor.advertising_applovin.data.response

import com.garvolor.core.data.IErrorResponseModel

/**
 * The ads_config answer: its data, or the error the server reports.
 */
interface IAdConfigRootResponseModel {
    val data: IAdConfigResponseModel?
    val error: IErrorResponseModel?
}
