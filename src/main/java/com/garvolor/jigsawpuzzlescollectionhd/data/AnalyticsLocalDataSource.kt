/*
 * Stores the analytics configuration and per-key analytics values on the device. saveConfig copies
 * each adapter entry of an AnalyticsManagerApi.AnalyticsConfig into the local AnalyticsConfigSave
 * shape, serializes the wrapping Config to JSON with Moshi and writes the string under the
 * ANALYTICS_CONFIG shared-preferences key. getConfig reads that string back and reverses the
 * mapping. The uce event flags and the criterion doubles go to a separate IAnalyticsStorage, and
 * each criterion is kept as the raw bits of a long.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.garvolor.analytics.data.api.AnalyticsManagerApi

import javax.inject.Inject

class AnalyticsLocalDataSource @Inject constructor(
    private val sharedPrefsAppService: ISharedPrefsAppService,
    private val analyticsStorage: IAnalyticsStorage,
    private val moshi: Moshi,
) : AnalyticsManagerApi.IAnalyticsLocalDataSource {

    /**
     * The JSON shape kept in shared preferences; both configs and uce must be present and non-null
     * for a stored string to parse back.
     */
    @JsonClass(generateAdapter = true)
    data class Config(
        val configs: List<AnalyticsConfigSave>,
        val uce: String,
    )

    @JsonClass(generateAdapter = true)
    data class AnalyticsConfigSave(
        val serviceId: Int,
        val apiKey: String,
        val events: String,
        val options: Map<Any, Any>?,
    )

    @JsonClass(generateAdapter = true)
    data class SupportedEventSave(
        val name: String,
        val params: Any?,
    )

    /**
     * A null config writes nothing, so any JSON stored earlier stays in place.
     */
    override suspend fun saveConfig(config: AnalyticsManagerApi.AnalyticsConfig?) {
        config?.let {
            val saveableAdapters = it.adapters.map {
                AnalyticsConfigSave(
                    serviceId = it.serviceId,
                    apiKey = it.apiKey,
                    events = it.events,
                    options = it.options,
                )
            }

            val configToSave = Config(saveableAdapters, it.uceEncoded)

            moshi.adapter(Config::class.java).toJson(configToSave)
                .let { sharedPrefsAppService.putString(ISharedPrefsAppService.Key.ANALYTICS_CONFIG, it) }
        }
    }

    /**
     * Returns null when nothing is stored or when parsing throws, for example on JSON that lacks
     * uce or holds a null serviceId, so a corrupt entry reads the same as no entry.
     */
    override suspend fun getConfig(): AnalyticsManagerApi.AnalyticsConfig? =
        sharedPrefsAppService.getString(ISharedPrefsAppService.Key.ANALYTICS_CONFIG, null)
            ?.let { json ->
                moshi.adapter(Config::class.java)?.let {
                    try {
                        it.fromJson(json)
                    } catch (e: Exception) {
                        null
                    }
                }?.let {
                    val adapters = it.configs.map {
                        AnalyticsManagerApi.AdapterConfigItem(
                            serviceId = it.serviceId,
                            apiKey = it.apiKey,
                            events = it.events,
                            options = it.options
                        )
                    }

                    AnalyticsManagerApi.AnalyticsConfig(adapters, it.uce)
                }
            }

    override suspend fun getUceEvent(key: String): Boolean =
        analyticsStorage.getBoolean(key, false)

    override suspend fun saveUceEvent(key: String, value: Boolean) {
        analyticsStorage.putBoolean(key, value)
    }

    /**
     * An unsaved key yields bits 0, which Double.fromBits turns into 0.0, so a missing criterion
     * reads as 0.0.
     */
    override suspend fun getCriterion(key: String): Double {
        val bits = analyticsStorage.getLong(key, 0)
        return Double.fromBits(bits)
    }

    override suspend fun saveCriterion(key: String, value: Double) {
        // Raw bits round-trip the double exactly, for example 1.0 is stored as the long
        // 0x3FF0000000000000.
        analyticsStorage.putLong(key, value.toRawBits())
    }
}
