package com.garvolor.jigsawpuzzlescollectionhd.data

import com.evvitia.cut.billing.IUpdateAlertRemoteDataSource
import com.evvitia.cut.gdpr2.api.HeadersDataRepository
import com.github.kevinsawicki.http.HttpRequest
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.garvolor.core.data.Result
import javax.inject.Inject

class UpdateAlertRemoteDataSource @Inject constructor(
    private val headersDataRepository: HeadersDataRepository,
    private val moshi: Moshi
) : IUpdateAlertRemoteDataSource {

    override suspend fun getUpdateAlert(): Result<IUpdateAlertRemoteDataSource.IUpdateAlert> {
        return try {
            val headersData = headersDataRepository.getHeadersData()
            // Platform code sent to the config endpoint: 31 phone, 32 tablet, -1 unknown
            val type = when {
                // Both sides are lowercased, so "PHONE" or "phone" also give 31; any value other
                // than phone or tablet gives -1.
                headersData.deviceType.lowercase() == "Phone".lowercase() -> 31
                headersData.deviceType.lowercase() == "Tablet".lowercase() -> 32
                else -> -1
            }
            val resp = HttpRequest.get(
                "https://updates.service.example/config.php?&p=$type&n=19&v=${headersData.appVersion}"
            )
            // A non-success status gives Result.Error without reading the body.
            if (resp.ok()) {
                val responseModel = moshi.adapter(UpdateAlertResponseModel::class.java)
                    .fromJson(resp.body())!!
                Result.Success(responseModel.toDomain())
            } else {
                Result.Error(Exception("no update config"))
            }
        } catch (e: Exception) {
            // Network, parsing and missing-field failures all end here as Result.Error instead of
            // reaching the caller.
            Result.Error(e)
        }
    }

    @JsonClass(generateAdapter = true)
    data class UpdateAlertResponseModel(val upd_dialog: Int)

    private fun UpdateAlertResponseModel.toDomain() = object :
        IUpdateAlertRemoteDataSource.IUpdateAlert {
        override val showDialog: Boolean
            get() = upd_dialog == 1
    }
}
