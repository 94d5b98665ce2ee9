/*
 * Supplies the GDPR remote repository, which sends form-style POST bodies to one endpoint. Each
 * call sends an action name plus the request data string from HeadersDataRepository.
 * loadRemoteConfig parses the reply into GdprConfigResponse and maps it to RemoteConfig, while the
 * notice and consent calls ignore the reply.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.evvitia.cut.gdpr2.api.HeadersDataRepository
import com.github.kevinsawicki.http.HttpRequest
import com.squareup.moshi.Moshi
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.CmpNetwork
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.IRemoteRepository
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.RemoteConfig
import com.garvolor.logger.L
import javax.inject.Inject
import javax.inject.Provider

class GdprRemoteRepositoryProvider @Inject constructor(
    private val headersDataRepository: HeadersDataRepository,
    private val moshi: Moshi,
) : Provider<IRemoteRepository> {

    /**
     * Builds a new anonymous repository that captures the injected headers repository and Moshi.
     */
    override fun get(): IRemoteRepository {

        return object : IRemoteRepository {
            override suspend fun loadRemoteConfig(): RemoteConfig? {
                // A non-OK status, a network error, bad JSON or a null parse hitting !! all return
                // null here without logging.
                val config = try {
                    val request = HttpRequest.post("https://api.puzzles.example/getinfo.php")
                    request.send("action=gdpr_config&${headersDataRepository.getRequestDataString()}")
                    if (!request.ok()) return null

                    val body = request.body()
                    moshi.adapter(GdprConfigResponse::class.java).fromJson(body)!!
                } catch (e: Exception) {
                    return null
                }

                // Mapping errors are logged through L.nonFatal before returning null. Example: a
                // cmpConfig with id 7 yields DidomiConfig with its apiKey, and any other id gives
                // a null network while the second flag stays true.
                return try {
                    RemoteConfig(
                        config.data.gdprApplicable,
                        config.data.cmpConfig != null,
                        when (config.data.cmpConfig?.id) {
                            GdprDependenciesModule.CMP_DIDOMI_ID ->
                                CmpNetwork.DidomiConfig(config.data.cmpConfig!!.extra.apiKey)
                            else -> null
                        }
                    )
                } catch (e: Exception) {
                    L.nonFatal(e)
                    null
                }
            }

            override suspend fun noticeShown() {
                try {
                    val request = HttpRequest.post("https://api.puzzles.example/getinfo.php")
                    request.send("action=gdpr_consent_notice_shown&${headersDataRepository.getRequestDataString()}")
                    if (!request.ok()) return
                } catch (e: Exception) {
                }
            }

            override suspend fun consentChanged(consent: String, publisherHasConsent: Boolean) {
                try {
                    val request = HttpRequest.post("https://api.puzzles.example/getinfo.php")
                    // The consent string and flag are sent as their own form fields, ahead of the
                    // request data string.
                    request.send("action=gdpr_consent_changed&IABTCF_TCString=${consent}&publisher_has_consent=${publisherHasConsent}&${headersDataRepository.getRequestDataString()}")
                    if (!request.ok()) return
                } catch (e: Exception) {
                }
            }
        }
    }
}
