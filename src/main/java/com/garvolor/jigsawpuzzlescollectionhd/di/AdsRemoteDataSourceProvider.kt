package com.garvolor.jigsawpuzzlescollectionhd.di

import com.evvitia.cut.gdpr2.api.HeadersDataRepository
import com.github.kevinsawicki.http.HttpRequest
import com.squareup.moshi.Moshi
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.advertising_applovin.data.response.IAdConfigRootResponseModel
import com.garvolor.core.data.Result

import javax.inject.Inject
import javax.inject.Provider

class AdsRemoteDataSourceProvider @Inject constructor(
    private val headersDataRepository: HeadersDataRepository,
    private val moshi: Moshi
) : Provider<AdvertisingApi.IAdsRemoteDataSource> {

    override fun get(): AdvertisingApi.IAdsRemoteDataSource = object : AdvertisingApi.IAdsRemoteDataSource {
        override suspend fun getConfig(): Result<IAdConfigRootResponseModel> {

            return try {

                val request = HttpRequest.post("https://api.backend.example/getinfo.php")

                // The request data string from headersDataRepository is appended as-is after the
                // "&", so it must already be in key=value form.
                val content = "action=ads_config&${headersDataRepository.getRequestDataString()}"

                request.send(content)

                // A non-OK status returns an Error without reading the body.
                if (!request.ok()) return Result.Error(Exception("no ads config"))

                val result = request.body()

                // If the body is a JSON null, the !! throws. That exception is caught below and
                // returned as Result.Error, like any parse or request failure.
                val ads = moshi.adapter(AdConfigRootResponseModel::class.java).fromJson(result)!!
                    .toDomain()

                Result.Success(ads)

            } catch (e: Exception) {

                Result.Error(e)
            }
        }

        override suspend fun getInterstitialLoadingTimeout(): Long = 60

        override suspend fun getRewardedLoadingTimeout(): Long = 60

        override suspend fun getBannerLoadingTimeout(): Long = 60
    }
}
