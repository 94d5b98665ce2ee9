/*
 * Connects the Flurry SDK as an analytics adapter, built only for an opted-in GDPR vendor status.
 * launch configures the FlurryAgent and passes it the status's opt-in flag and IAB consent string,
 * then starts a session. send forwards events with or without parameters to the static
 * FlurryAgent, so events are only tracked once launch has run.
 */
package com.garvolor.analytics.data.model.adapters

import android.app.Application
import android.util.Log
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryConsent
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AdapterConfigItem
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsEvent
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.GdprVendorStatus
import com.garvolor.gdpr2.di.isOptIn
import com.garvolor.logger.L

internal class FlurryAnalyticsAdapter(
    eventsJson: String,
    private val application: Application,
    private val apiKey: String,
    private val gdprVendorStatus: GdprVendorStatus
) : AnalyticsAdapter(eventsJson) {

    override val serviceId: Int = AnalyticsManager.FLURRY_ID

    override fun launch() {
        L.i("Analytics: Flurry: launch. Supported events: $supportedEvents")
        // Verbose logging and uncaught-exception capture are enabled. 10000 ms lets a session
        // continue for ten seconds after the app leaves the foreground, and consent carries the
        // opt-in flag plus the consent string under the key iab.
        FlurryAgent.Builder()
            .withLogEnabled(true)
            .withCaptureUncaughtExceptions(true)
            .withContinueSessionMillis(10000L)
            .withConsent(FlurryConsent(gdprVendorStatus.isOptIn, mapOf("iab" to gdprVendorStatus.consentString)))
            .withLogLevel(Log.VERBOSE)
            .build(application, apiKey)
        // Starts a session right after build, so events sent afterwards fall inside an active
        // session.
        FlurryAgent.onStartSession(application)
    }

    override fun send(event: AnalyticsEvent) {
        // Null params choose the overload without a parameter map.
        if (event.params != null)
            FlurryAgent.logEvent(event.key, event.params)
        else
            FlurryAgent.logEvent(event.key)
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
        ): FlurryAnalyticsAdapter? =
            if (gdprVendorStatus != null) {
                if (gdprVendorStatus.isOptIn) {
                    FlurryAnalyticsAdapter(
                        config.events,
                        application,
                        apiKey,
                        gdprVendorStatus
                    )
                } else {
                    L.i("Analytics: Flurry: not created because of GDPR no consent")
                    null
                }
            } else {
                L.e("cannot start Flurry analytics because of no GdprVendorStatus is provided")
                null
            }
    }
}
