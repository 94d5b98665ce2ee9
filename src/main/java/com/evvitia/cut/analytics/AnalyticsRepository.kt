/*
 * Implements IAnalyticsRepository by passing each suspend call straight to the analytics manager,
 * with no threading, buffering or error handling of its own.
 */
package com.evvitia.cut.analytics

import com.garvolor.analytics.data.api.AnalyticsManagerApi

import javax.inject.Inject

class AnalyticsRepository @Inject constructor(
    private val analyticsManager: AnalyticsManagerApi.IAnalyticsManager
) : IAnalyticsRepository {
    /**
     * Returns the manager's Boolean unchanged, and AnalyticsConfigDataRetrievalCommand reports
     * false as a failed config load.
     */
    override suspend fun loadConfig() = analyticsManager.loadConfig()

    override suspend fun trackEvent(event: AnalyticsManagerApi.AnalyticsEvent) {
        analyticsManager.trackEvent(event)
    }

    override suspend fun trackUserProperties(event: AnalyticsManagerApi.AnalyticsEvent) {
        analyticsManager.trackUserProperties(event)
    }

    override suspend fun trackRevenue(
        amount: Float,
        currency: String,
        revenueType: AnalyticsManagerApi.RevenueType
    ) {
        analyticsManager.trackRevenue(amount, currency, revenueType)
    }
}
