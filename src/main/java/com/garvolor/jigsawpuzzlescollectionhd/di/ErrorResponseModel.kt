/*
 * Holds the code and message of an error response, mapped to and from JSON by
 * ErrorResponseModelJsonAdapter.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.JsonClass
import com.garvolor.core.data.IErrorResponseModel

@JsonClass(generateAdapter = true)
data class ErrorResponseModel(
    override val code: Int,
    override val message: String
) : IErrorResponseModel
