/*
 * Wraps the Adjust SDK as an analytics adapter, created only when the GDPR vendor status allows
 * it. The events JSON is parsed into supported event names plus a name-to-token map, and that map
 * drives both send and trackRevenue. Events whose key has no token are dropped without logging.
 * launch starts the SDK in production mode under the custom user id and hooks activity pause and
 * resume into Adjust. parseEvents must run before send or trackRevenue, since they read the token
 * map it fills.
 */
package com.garvolor.analytics.data.model.adapters

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.google.gson.Gson
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.logger.L

internal class AdjustAnalyticsAdapter(
    eventsJson: String, private val application: Application,
    private val appToken: String, private val customUserId: String
) : AnalyticsAdapter(eventsJson) {

    // Constants
    companion object {
        const val GDID = "gdid"
        internal fun newInstance(
            application: Application,
            config: AnalyticsManagerApi.AdapterConfigItem,
            appToken: String,
            customUserId: String,
            gdprVendorStatus: Gdpr2ManagerApi.GdprVendorStatus?,
            canPublisherUsePersonalData: Boolean
        ): AdjustAnalyticsAdapter? {
            // A missing vendor status always yields no adapter, whatever the consent flags say.
            return if (gdprVendorStatus != null) {
                if (canSdkBeLaunched(gdprVendorStatus, canPublisherUsePersonalData)) {
                    AdjustAnalyticsAdapter(
                        config.events, application, appToken, customUserId
                    )
                } else {
                    L.e("cannot start Adjust analytics because of GDPR no consent")
                    null
                }
            } else {
                L.e("cannot start Adjust analytics because of no GdprVendorStatus is provided")
                null
            }
        }

        /**
         * Returns canPublisherUsePersonalData when hasConsent is true, otherwise true; e.g.
         * hasConsent=true with the flag false gives false and no adapter.
         */
        private fun canSdkBeLaunched(
            gdprVendorStatus: Gdpr2ManagerApi.GdprVendorStatus,
            canPublisherUsePersonalData: Boolean
        ): Boolean {
            return if (gdprVendorStatus.hasConsent) {
                canPublisherUsePersonalData
            } else {
                true
            }
        }
    }

    // Private properties
    override val serviceId = AnalyticsManager.ADJUST_ID
    /**
     * Set only in parseEvents; if parsing throws before the assignment, this stays uninitialized
     * and reading it throws.
     */
    private lateinit var eventTokenMap: Map<String, String>

    private data class AdjustSupportedEvents(
        val events: List<AdjustSupportedEvent>
    )

    data class AdjustSupportedEvent(
        val name: String,
        val token: String,
        val params: Any?
    )

    override fun parseEvents(eventsJson: String): List<String> {
        super.parseEvents(eventsJson)
        return try {
            val events = Gson().fromJson(eventsJson, AdjustSupportedEvents::class.java)
            // For a repeated event name, toMap keeps the token of the last entry.
            eventTokenMap = events.events.map { it.name to it.token }.toMap()
            // Names come back in JSON order, with duplicates kept.
            events.events.map { it.name }
        } catch (e: Exception) {
            L.nonFatal(e)
            listOf()
        }
    }

    override fun launch() {
        L.i("Analytics: Adjust: launch. Supported events: $supportedEvents")
        // Set before Adjust.onCreate, so the gdid value goes out with session callbacks from the
        // start.
        Adjust.addSessionCallbackParameter(GDID, customUserId)
        val config =
            AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION)
        config.setExternalDeviceId(customUserId)
        Adjust.onCreate(config)
        // Reports the resumed state at once; later pause and resume reach Adjust through the
        // callback registered below.
        Adjust.onResume()
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallback())
    }

    override fun send(event: AnalyticsManagerApi.AnalyticsEvent) {
        // Events whose key has no token in the map are skipped.
        eventTokenMap[event.key]?.let {
            val adjustEvent = AdjustEvent(it)
            // Null params add no partner parameters; each map entry becomes one.
            event.params?.forEach {item ->
                adjustEvent.addPartnerParameter(item.key, item.value)
            }
            Adjust.trackEvent(adjustEvent)
        }
    }

    override fun trackRevenue(price: Float, currency: String, revenueType: AnalyticsManagerApi.RevenueType) {
        // The revenue token is looked up by revenueType.rawValue, so the events JSON needs an
        // entry with that name.
        eventTokenMap[revenueType.rawValue]?.let {token ->
            val event = AdjustEvent(token)
            // Widening Float to Double keeps float error, e.g. 0.99f becomes 0.9900000095367432.
            event.setRevenue(price.toDouble(), currency)
            Adjust.trackEvent(event)
        }
    }

    /**
     * Forwards only pause and resume to Adjust; the other lifecycle events do nothing.
     */
    private class AdjustLifecycleCallback : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
