/*
 * Singleton front for analytics that forwards events, user properties, revenue and UCE criterion
 * values to the analytics manager and the UCE tracker. Each method launches a coroutine in the
 * app-wide scope on the IO dispatcher and returns at once, so callers neither wait for the work
 * nor receive its exceptions.
 */
package com.evvitia.cut.analytics

import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.core.IDispatcherProvider

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.launch

@Singleton
class Analytics @Inject constructor(
    private val dispatcherProvider: IDispatcherProvider,
    val analyticsManager: AnalyticsManagerApi.IAnalyticsManager,
    val uceTracker: AnalyticsManagerApi.IUceTracker
) {

    fun trackEvent(
        eventName: String,
        params: Map<String, String>?,
        userProperties: Map<String, String>?
    ) {
        // Inside one launch the event is tracked before the user properties, so these two keep
        // that order.
        dispatcherProvider.appScope.launch(dispatcherProvider.io) {
            val analyticsEvent = AnalyticsManagerApi.AnalyticsEvent(eventName, params)
            analyticsManager.trackEvent(analyticsEvent)
            if (userProperties != null) {
                // User properties reuse the AnalyticsEvent type with an empty name and are sent
                // only when a map was given. A null params map is passed to the event unchanged.
                analyticsManager.trackUserProperties(AnalyticsManagerApi.AnalyticsEvent("", userProperties))
            }
        }
    }

    fun trackRevenue(amount: Float, currency: String, revenueType: AnalyticsManagerApi.RevenueType) {
        dispatcherProvider.appScope.launch(dispatcherProvider.io) {
            analyticsManager.trackRevenue(amount, currency, revenueType)
        }
    }

    /**
     * Hands the value to the tracker's setValue, whereas uceUpdateValue below calls update with
     * the same arguments.
     */
    fun uceSetValue(criterion: String, value: Double) {
        dispatcherProvider.appScope.launch(dispatcherProvider.io) {
            uceTracker.setValue(criterion, value)
        }
    }

    fun uceUpdateValue(criterion: String, value: Double) {
        dispatcherProvider.appScope.launch(dispatcherProvider.io) {
            uceTracker.update(criterion, value)
        }
    }


    /**
     * Criterion names meant for uceSetValue and uceUpdateValue.
     */
    companion object {
        const val UCE_BANNER_IMPRESSION = "bannerImpression"
        const val UCE_INTERSTITIAL_SHOW = "interstitialShow"
        const val UCE_REVENUE_TOTAL = "revenueTotal"
    }

}
