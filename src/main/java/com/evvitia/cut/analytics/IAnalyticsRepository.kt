/*
 * Suspend contract for loading the analytics config and tracking events, user properties and
 * revenue. The retrieval command reports a false result from loadConfig as an error.
 */
package com.evvitia.cut.analytics

import com.garvolor.analytics.data.api.AnalyticsManagerApi

interface IAnalyticsRepository {
    suspend fun loadConfig(): Boolean
    suspend fun trackEvent(event: AnalyticsManagerApi.AnalyticsEvent)
    suspend fun trackUserProperties(event: AnalyticsManagerApi.AnalyticsEvent)
    suspend fun trackRevenue(amount: Float, currency: String, revenueType: AnalyticsManagerApi.RevenueType)
}
