/*
 * A no-op adapter that accepts every event and only writes events, user properties and revenue to
 * the log, with no external SDK behind it.
 */
package com.garvolor.analytics.data.model.adapters

import android.app.Application
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsEvent
import com.garvolor.analytics.data.api.AnalyticsManagerApi.RevenueType
import com.garvolor.logger.L

internal class DummyAnalyticsAdapter(val application: Application, eventsJson: String) : AnalyticsAdapter(eventsJson) {

    override val serviceId: Int = AnalyticsManager.DUMMY_ID

    /**
     * Returning true bypasses supportedEvents, so the events JSON that newInstance passes has no
     * bearing on which events reach send.
     */
    override fun shouldSend(event: AnalyticsEvent): Boolean = true

    override fun launch() {
    }

    override fun send(event: AnalyticsEvent) {
        L.i(TAG, "|send |event: $event")
    }

    override fun updateUserProperties(userProperties: AnalyticsEvent) {
        super.updateUserProperties(userProperties)
        L.i(TAG, "|send |userProperties: ${userProperties.params}")
    }

    override fun trackRevenue(price: Float, currency: String, revenueType: RevenueType) {
        // Price and currency are joined with no separator, so a price of 1.99 with currency USD
        // logs as 1.99USD.
        L.i(TAG, "|trackRevenue |event: $price$currency")
    }

    companion object {

        private const val TAG = "DummyAnalyticsAdapter"

        /**
         * Takes no config or consent status, so unlike the other factories it always returns an
         * adapter.
         */
        internal fun newInstance(application: Application): DummyAnalyticsAdapter {
            return DummyAnalyticsAdapter(application, "")
        }
    }
}
