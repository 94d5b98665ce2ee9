/*
 * Wraps the Singular SDK as one analytics adapter. The companion newInstance checks the GDPR
 * status and the secret in options, and returns null instead of an adapter when either is
 * unsuitable. launch then starts the SDK with the key, secret and custom user id. send and
 * trackRevenue forward each event or purchase to the SDK that launch set up.
 */
package com.garvolor.analytics.data.model.adapters

import android.app.Application

import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.isOptIn
import com.garvolor.logger.L

import org.json.JSONException
import org.json.JSONObject

internal class SingularAnalyticsAdapter(
        eventsJson: String,
        private val application: Application,
        private val apiKey: String,
        private val secret: String,
        private val customUserId: String,
        private val gdprVendorStatus: Gdpr2ManagerApi.GdprVendorStatus
) : AnalyticsAdapter(eventsJson) {

    override val serviceId = AnalyticsManager.SINGULAR_ID

    override fun launch() {
        L.i("Analytics: Singular: launch. Supported events: $supportedEvents")
        val config = SingularConfig(apiKey, secret).withCustomUserId(customUserId)
        Singular.init(application, config)
        // For instances built by newInstance this always holds, because newInstance refuses to
        // build one without opt-in.
        if (gdprVendorStatus.isOptIn()) {
            Singular.trackingOptIn()
        }
    }

    override fun send(event: AnalyticsManagerApi.AnalyticsEvent) {
        if (event.params != null) {
            val jsonObj = JSONObject()
            for ((key, value) in event.params) {

                // A value that JSONObject.put rejects is dropped silently, and the remaining
                // params are still sent.
                try {
                    jsonObj.put(key, value)
                } catch (e: JSONException) {
                }
            }
            Singular.eventJSON(event.key, jsonObj)
        } else {
            Singular.event(event.key)
        }
    }

    override fun trackRevenue(price: Float, currency: String, revenueType: AnalyticsManagerApi.RevenueType) {
        // The Float is widened to Double, so 0.99f arrives as 0.9900000095367432.
        Singular.revenue(currency, price.toDouble())
    }

    companion object {
        internal fun newInstance(
                application: Application,
                config: AnalyticsManagerApi.AdapterConfigItem,
                apiKey: String,
                options: Map<Any, Any>?,
                customUserId: String,
                gdprVendorStatus: Gdpr2ManagerApi.GdprVendorStatus?
        ): SingularAnalyticsAdapter? {
            // A null status is logged as an error rather than as a non-fatal, and no adapter is
            // built.
            if (gdprVendorStatus != null) {
                // The secret must be in options under the key "secret" and must be a String, since
                // it is cast below.
                if (options?.get("secret") == null) {
                    L.nonFatal(Exception("SingularAnalyticsAdapter keys error: apiKey: $apiKey options: $options"))
                    return null
                }

                if (!gdprVendorStatus.isOptIn()) {
                    L.i("Analytics: Singular: not created because of GDPR no consent")
                    return null
                }

                return SingularAnalyticsAdapter(
                    config.events,
                    application,
                    apiKey,
                    options["secret"] as String,
                    customUserId,
                    gdprVendorStatus
                )
            } else {
                L.e("cannot start Singular analytics because of no GdprVendorStatus is provided")
                return null
            }
        }
    }
}
