/*
 * Wraps the Amplitude SDK as an analytics adapter that is only built when a GDPR vendor status
 * with opt-in is supplied. The companion factory checks that status before construction. After
 * that, launch configures the shared Amplitude client, and send and updateUserProperties copy
 * event parameters into JSONObject payloads for it. Every call goes through
 * Amplitude.getInstance(), so the client holds the API key and opt-out setting only once launch
 * has run.
 */
package com.garvolor.analytics.data.model.adapters

import android.app.Application
import com.amplitude.api.Amplitude
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AdapterConfigItem
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsEvent
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.GdprVendorStatus
import com.garvolor.gdpr2.di.isOptIn
import com.garvolor.logger.L
import org.json.JSONException
import org.json.JSONObject

internal class AmplitudeAnalyticsAdapter(
    eventsJson: String,
    private val application: Application,
    private val apiKey: String,
    private val gdprVendorStatus: GdprVendorStatus
) : AnalyticsAdapter(eventsJson) {

    override val serviceId: Int = AnalyticsManager.AMPLITUDE_ID

    override fun launch() {
        L.i("Analytics: Amplitude: launch. Supported events: $supportedEvents")
        // Opt-out is set to the inverse of consent, so an opted-in status gives setOptOut(false).
        Amplitude.getInstance()
            .initialize(application, apiKey)
            .setOptOut(!gdprVendorStatus.isOptIn)
            .enableForegroundTracking(application)
        // The advertising ID becomes the device ID only when consent is present.
        if (gdprVendorStatus.isOptIn) {
            Amplitude.getInstance().useAdvertisingIdForDeviceId()
            L.i("Analytics: Amplitude: launch. useAdvertisingIdForDeviceId enabled")
        }
    }

    override fun updateUserProperties(userProperties: AnalyticsEvent) {
        // Each pair is put separately, so an entry JSONObject rejects is reported as a non-fatal
        // and skipped while the rest are kept; null params still set an empty object.
        val properties = JSONObject()
        userProperties.params?.let {
            for ((key, value) in it) {
                try {
                    properties.put(key, value)
                } catch (e: Exception) {
                    L.e("AmplitudeAnalyticsAdapter: user properties error")
                    L.nonFatal(Exception("AmplitudeAnalyticsAdapter: user properties error", e))
                }
            }
        }
        Amplitude.getInstance().setUserProperties(properties)
    }

    override fun send(event: AnalyticsEvent) {
        // Null params pass a null properties argument to logEvent rather than an empty object; a
        // JSONException on one entry logs only the event key and drops that entry.
        val params = event.params?.let {
            val tmpParams = JSONObject()
            for ((key, value) in event.params) {
                try {
                    tmpParams.put(key, value)
                } catch (e: JSONException) {
                    L.i("Amplitude adapter error with event: " + event.key)
                }
            }
            tmpParams
        }
        Amplitude.getInstance()
            .logEvent(event.key, params)
    }

    companion object {

        /**
         * Returns null with a log line when the status is missing or lacks opt-in, so callers must
         * handle a missing adapter.
         */
        internal fun newInstance(
            application: Application,
            config: AdapterConfigItem,
            apiKey: String,
            gdprVendorStatus: GdprVendorStatus?
        ): AmplitudeAnalyticsAdapter? =
            if (gdprVendorStatus != null) {
                if (gdprVendorStatus.isOptIn) {
                    AmplitudeAnalyticsAdapter(
                        config.events,
                        application,
                        apiKey,
                        gdprVendorStatus
                    )
                } else {
                    L.i("Analytics: Amplitude: not created because of GDPR no consent")
                    null
                }
            } else {
                L.e("cannot start Amplitude analytics because of no GdprVendorStatus is provided")
                null
            }
    }
}
