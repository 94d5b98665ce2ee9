/*
 * Forwards analytics events and user properties to Firebase Analytics, gated on GDPR consent. The
 * factory returns an adapter only for an opted-in vendor status. launch obtains the
 * FirebaseAnalytics instance and sets collection and the personalized-ads property from consent.
 * send and updateUserProperties then write to that instance as strings, so launch must come first.
 */
package com.garvolor.analytics.data.model.adapters

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AdapterConfigItem
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsEvent
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.GdprVendorStatus
import com.garvolor.gdpr2.di.isOptIn
import com.garvolor.logger.L

internal class FirebaseAnalyticsAdapter(
    eventsJson: String,
    private val application: Application,
    private val gdprVendorStatus: GdprVendorStatus
) : AnalyticsAdapter(eventsJson) {

    /**
     * Assigned only in launch; send and updateUserProperties read it, so calling either of them
     * before launch throws UninitializedPropertyAccessException.
     */
    private lateinit var firebase: FirebaseAnalytics

    override val serviceId: Int = AnalyticsManager.FIREBASE_ID

    override fun updateUserProperties(userProperties: AnalyticsEvent) {
        // Null params set nothing; each pair becomes one Firebase user property.
        userProperties.params?.forEach { (key, value) ->
            firebase.setUserProperty(key, value)
        }
    }

    override fun launch() {
        L.i("Analytics: Firebase: launch. Supported events: $supportedEvents")
        firebase = FirebaseAnalytics.getInstance(application)
        // Consent drives both the allow_personalized_ads property, written as the string true or
        // false, and whether collection is enabled.
        if (gdprVendorStatus.isOptIn) {
            firebase.setUserProperty("allow_personalized_ads", "true")
            firebase.setAnalyticsCollectionEnabled(true)
        } else {
            firebase.setUserProperty("allow_personalized_ads", "false")
            firebase.setAnalyticsCollectionEnabled(false)
        }
    }

    override fun send(event: AnalyticsEvent) {
        // Each parameter is stored with putString; null params log the event with a null Bundle.
        val params = event.params?.let {
            val tmpParams = Bundle()
            for ((key, value) in event.params) {
                tmpParams.putString(key, value)
            }
            tmpParams
        }
        firebase.logEvent(event.key, params)
    }

    companion object {

        internal fun newInstance(
            application: Application,
            config: AdapterConfigItem,
            gdprVendorStatus: GdprVendorStatus?
        ): FirebaseAnalyticsAdapter? {
            // Returns null with a log line when no status is given or it lacks opt-in, so callers
            // must handle a missing adapter.
            return if (gdprVendorStatus != null) {
                if (gdprVendorStatus.isOptIn) {
                    FirebaseAnalyticsAdapter(
                        config.events,
                        application,
                        gdprVendorStatus
                    )
                } else {
                    L.i("Analytics: Firebase: not created because of GDPR has no consent")
                    null
                }
            } else {
                L.e("cannot start Firebase analytics because of no GdprVendorStatus is provided")
                null
            }
        }
    }
}
