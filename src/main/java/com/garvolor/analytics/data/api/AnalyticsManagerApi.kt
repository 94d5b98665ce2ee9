/*
 * Declares the contracts of an analytics module: the three services it exposes, the Dependencies a
 * host must supply, and the data types passed between them. Configuration comes from a remote
 * source as an AnalyticsConfig and can be saved to and read from a local store. Criterion values
 * and event flags are kept by string key in that local store. Nearly every call is a suspend
 * function, so it must run inside a coroutine.
 */
package com.garvolor.analytics.data.api

import android.app.Application
import com.garvolor.analytics.data.model.UcEvent
import com.garvolor.core.IDispatcherProvider
import com.garvolor.decryptor.data.IDecryptorManager
import com.garvolor.gdpr2.di.Gdpr2ManagerApi

interface AnalyticsManagerApi {

    fun adTrackerRepository(): IAdTrackerRepository

    fun analyticsManager(): IAnalyticsManager

    fun uceTracker(): IUceTracker

    /**
     * Everything the module needs from its host, each handed over through its own accessor.
     */
    interface Dependencies {
        fun dispatcherProvider(): IDispatcherProvider
        fun analyticsSharedPrefs(): IAnalyticsSharedPrefs
        fun analyticsLocalDataSource(): IAnalyticsLocalDataSource
        fun analyticsRemoteDataSource(): IAnalyticsRemoteDataSource
        fun analyticsCustomUserIdProvider(): IAnalyticsCustomUserIdProvider

        fun decryptorManager(): IDecryptorManager

        fun application(): Application

        fun gdprManager(): Gdpr2ManagerApi.IGdprManager

        fun sessionTracker(): ISessionRepository
    }

    interface IAnalyticsLocalDataSource {
        /**
         * The parameter is nullable, so a store must accept null as a config to save.
         */
        suspend fun saveConfig(config: AnalyticsConfig?)
        suspend fun getConfig(): AnalyticsConfig?

        suspend fun saveCriterion(key: String, value: Double)
        /**
         * Unlike IUceTracker.getValue, this returns a non-null Double, so the implementation must
         * pick some number for a key that was never saved.
         */
        suspend fun getCriterion(key: String): Double

        suspend fun saveUceEvent(key: String, value: Boolean)
        /**
         * This returns a plain Boolean, so the type gives no way to tell an
         * unsaved key from a stored value.
         */
        suspend fun getUceEvent(key: String): Boolean
    }

    interface IAnalyticsRemoteDataSource {
        suspend fun getConfig(): AnalyticsConfig?
    }

    interface IUceTracker {
        suspend fun trackEvents(events: List<UcEvent>)
        /**
         * Returns null where a criterion has no value; update adds addValue on top of the current
         * value, while setValue replaces it outright.
         */
        suspend fun getValue(criterion: String): Double?
        suspend fun update(criterion: String, addValue: Double)
        suspend fun setValue(criterion: String, value: Double)
    }

    interface IAdTrackerRepository {

        suspend fun getBannerShownCount(): Int
        suspend fun incrementBannerShownCount()

        suspend fun getInterstialShownCount(): Int
        suspend fun incrementInterstitialShownCount()

        suspend fun getRewardedShownCount(): Int
        suspend fun incrementRewardedShownCount()
    }

    interface IAnalyticsManager {
        /**
         * Returns only a Boolean and never the config itself.
         */
        suspend fun loadConfig(): Boolean

        suspend fun trackEvent(event: AnalyticsEvent)
        suspend fun trackUserProperties(event: AnalyticsEvent)
        suspend fun trackRevenue(amount: Float, currency: String, revenueType: RevenueType)
    }

    /**
     * params defaults to null, so an event may carry no parameters at all.
     */
    data class AnalyticsEvent(
        val key: String,
        val params: Map<String, String>? = null
    )

    /**
     * rawValue spells out each constant's name, so the string stays the same even if a constant is
     * later renamed in Kotlin.
     */
    enum class RevenueType(val rawValue: String) {
        PurchaseRevenue("PurchaseRevenue"),
        SubscriptionRevenue("SubscriptionRevenue"),
        BannerAdRevenue("BannerAdRevenue"),
        InterstitialAdRevenue("InterstitialAdRevenue"),
        RewardedVideoAdRevenue("RewardedVideoAdRevenue")
    }

    /**
     * uceEncoded is kept as an opaque string, and nothing here decodes it.
     */
    data class AnalyticsConfig(
        val adapters: List<AdapterConfigItem>,
        val uceEncoded: String
    )

    /**
     * Neither the events string nor the untyped options map has its format enforced by the type.
     */
    data class AdapterConfigItem(
        val serviceId: Int,
        val apiKey: String,
        val events: String,
        val options: Map<Any, Any>?
    )

    interface IAnalyticsSharedPrefs {
        /**
         * defaultValue is optional and may itself be null, so the result stays Int? even when a
         * default is given.
         */
        suspend fun getInt(key: String, defaultValue: Int? = null): Int?
        suspend fun setInt(key: String, value: Int)

        suspend fun getString(key: String): String?
        suspend fun setString(key: String, value: String)
    }

    interface IAnalyticsCustomUserIdProvider {
        fun getCustomUserId(): String
    }

    interface ISessionRepository {
        suspend fun getHoursCountSinceFirstSession(): Long
    }

}
