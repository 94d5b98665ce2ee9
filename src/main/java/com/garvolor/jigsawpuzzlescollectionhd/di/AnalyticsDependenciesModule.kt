/*
 * Registers the analytics bindings in a Toothpick module, each as a singleton, so the analytics
 * manager gets a user-id source, a remote config source, a local data source and a session
 * repository. The remote source posts one form request and maps the JSON reply into an
 * AnalyticsConfig, returning null on any failure. The session repository works out whole hours
 * since the first session. It saves the first-session timestamp in shared preferences on the first
 * call. That timestamp comes from a Unity player-prefs entry when one exists, or from the current
 * time otherwise.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import android.content.Context
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.gdpr2.api.HeadersDataRepository
import com.github.kevinsawicki.http.HttpRequest
import com.squareup.moshi.Moshi
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.jigsawpuzzlescollectionhd.data.AnalyticsLocalDataSource
import com.garvolor.jigsawpuzzlescollectionhd.data.AnalyticsStorage
import com.garvolor.jigsawpuzzlescollectionhd.data.IAnalyticsStorage
import com.garvolor.jigsawpuzzlescollectionhd.data.ISharedPrefsAppService
import com.garvolor.jigsawpuzzlescollectionhd.data.SharedPrefsAppService
import com.garvolor.logger.L
import java.net.URLDecoder
import javax.inject.Inject
import javax.inject.Provider
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import toothpick.config.Module

class AnalyticsDependenciesModule : Module() {

    init {
        // Toothpick builds the bound object through the provider's get(), and the singleton scope
        // keeps that one instance. Even so, the gdid is read on every getCustomUserId call, so it
        // always reflects the plugin's current value.
        bind(AnalyticsManagerApi.IAnalyticsCustomUserIdProvider::class.java).toProvider(AnalyticsCustomUserIdProvider::class.java).singleton()
        bind(AnalyticsManagerApi.IAnalyticsRemoteDataSource::class.java).to(AnalyticsRemoteDataSource::class.java).singleton()
        bind(AnalyticsManagerApi.IAnalyticsLocalDataSource::class.java).to(AnalyticsLocalDataSource::class.java).singleton()
        bind(AnalyticsManagerApi.ISessionRepository::class.java).to(SessionRepository::class.java).singleton()
        bind(ISharedPrefsAppService::class.java).to(SharedPrefsAppService::class.java).singleton()
        bind(IAnalyticsStorage::class.java).to(AnalyticsStorage::class.java).singleton()
    }

    class AnalyticsCustomUserIdProvider @Inject constructor() :
        Provider<AnalyticsManagerApi.IAnalyticsCustomUserIdProvider> {
        override fun get(): AnalyticsManagerApi.IAnalyticsCustomUserIdProvider {
            return object : AnalyticsManagerApi.IAnalyticsCustomUserIdProvider {
                override fun getCustomUserId(): String {
                    return AdvtPlugin.getInstance().gdid
                }
            }
        }
    }

    class AnalyticsRemoteDataSource @Inject constructor(
        private val headersDataRepository: HeadersDataRepository,
        private val moshi: Moshi,
    ) : AnalyticsManagerApi.IAnalyticsRemoteDataSource {

        override suspend fun getConfig(): AnalyticsManagerApi.AnalyticsConfig? {
            return try {
                val request = HttpRequest.post("https://api.puzzles.example/getinfo.php")
                // The body is form-encoded: the action parameter, then '&', then whatever request
                // string the headers repository supplies.
                request.send("action=analytics_config&${headersDataRepository.getRequestDataString()}")

                if (request.ok()) {
                    val responseBody = request.body()
                    val responseModel = moshi.adapter(
                        AnalyticsConfigResponseModel::class.java
                    ).fromJson(responseBody)!!
                    // A reply without data or adapters gives an empty adapter list, and a missing
                    // uce gives an empty string, so only request or parse failures produce null.
                    AnalyticsManagerApi.AnalyticsConfig(
                        responseModel.data?.adapters?.map { it.toModel() } ?: emptyList(),
                        responseModel.data?.uce ?: ""
                    )
                } else null
            } catch (e: Exception) {
                // Network, HTTP-library and JSON errors all collapse to null, so callers cannot
                // tell them apart.
                null
            }
        }

        private fun AnalyticsAdapterConfigResponseModel.toModel(): AnalyticsManagerApi.AdapterConfigItem {
            return AnalyticsManagerApi.AdapterConfigItem(
                serviceId,
                apiKey,
                events,
                options
            )
        }
    }

    class SessionRepository @Inject constructor(
        private val sharedPrefs: ISharedPrefsAppService,
        private val context: Context
    ) : AnalyticsManagerApi.ISessionRepository {

        /**
         * This is the format written to and read from FIRST_LAUNCH_DATE, so the two must stay in
         * step.
         */
        private val dateTimeFormatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        /**
         * This is the month-first pattern expected in the Unity first-session value after URL
         * decoding.
         */
        private val dateTimeFormatterUnity: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")

        override suspend fun getHoursCountSinceFirstSession(): Long {
            // toHours truncates, so a first session 50 hours 59 minutes ago reports 50. A saved
            // time later than now gives a negative count.
            return Duration.between(getFirstSessionDateTime(), getCurrentSessionTime()).toHours()
        }

        private fun getCurrentSessionTime(): LocalDateTime = LocalDateTime.now(ZoneId.systemDefault())

        /**
         * A saved value always wins. Otherwise the Unity value, or else now, is persisted, so
         * later calls measure from the same instant.
         */
        suspend fun getFirstSessionDateTime(): LocalDateTime {
            val savedDateTime = sharedPrefs.getString(ISharedPrefsAppService.Key.FIRST_LAUNCH_DATE, null)

            return if (savedDateTime != null) {
                savedDateTime.toDate(dateTimeFormatter)
            } else {
                val unitySession = getUnityFirstSession()
                val result = unitySession ?: getCurrentSessionTime()
                sharedPrefs.putString(ISharedPrefsAppService.Key.FIRST_LAUNCH_DATE, result.toDateString())
                result
            }
        }

        private suspend fun getUnityFirstSession(): LocalDateTime? {
            var result: LocalDateTime? = null
            // This local variable shadows the injected service and reads a separate preferences
            // file by name.
            val sharedPrefs = context.getSharedPreferences("com.garvolor.jigsawpuzzlescollectionhd.v2.playerprefs", Context.MODE_PRIVATE)
            val searchKey = "s_first_session"
            val savedString = sharedPrefs.getString(searchKey, null)
            if (savedString != null) {
                // The stored value is percent-encoded, so it is decoded before being parsed with
                // the Unity pattern.
                result = URLDecoder.decode(savedString, "UTF-8").toDate(dateTimeFormatterUnity)
            }
            // A missing key yields the current time, so a first launch without Unity data starts
            // the count at zero.
            return result ?: getCurrentSessionTime()
        }

        private fun LocalDateTime.toDateString(): String {
            return try {
                dateTimeFormatter.format(this)
            } catch (e: Exception) {
                L.nonFatal(
                    Exception(
                        "AppSessionLocalDataSource: error in local date parsing: toDateString()",
                        e
                    )
                )
                // On a formatting failure, the current time is stored instead, after logging a
                // non-fatal error.
                dateTimeFormatter.format(getCurrentSessionTime())
            }
        }

        private fun String.toDate(formatter: DateTimeFormatter): LocalDateTime {
            return try {
                LocalDateTime.from(formatter.parse(this))
            } catch (e: Exception) {
                L.nonFatal(
                    Exception("AppSessionLocalDataSource: error in local date parsing: toDate()", e)
                )
                // An unparsable saved string is not overwritten. Each later call parses it again
                // and falls back to now, giving zero hours.
                getCurrentSessionTime()
            }
        }
    }
}
