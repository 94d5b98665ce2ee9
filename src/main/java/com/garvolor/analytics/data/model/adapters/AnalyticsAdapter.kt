/*
 * Base type for analytics adapters. Each subclass supplies a service ID, a launch step and send.
 * The base parses the whitelist of event names from JSON at construction, and by default forwards
 * only the keys on that list.
 */
package com.garvolor.analytics.data.model.adapters

import com.google.gson.Gson
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsEvent
import com.garvolor.analytics.data.api.AnalyticsManagerApi.RevenueType
import com.garvolor.analytics.data.model.SupportedEvent
import com.garvolor.logger.L

internal abstract class AnalyticsAdapter(eventsJson: String) {

    /**
     * Filled during base construction through the open parseEvents, so an override runs before the
     * subclass's own fields are initialized.
     */
    var supportedEvents: List<String> = parseEvents(eventsJson)

    abstract val serviceId: Int

    val isAllowsMultipleInstances: Boolean
        get() = false

    /**
     * Any failure, including malformed JSON, is reported as a non-fatal and yields an empty list,
     * which makes the default shouldSend reject every event.
     */
    open fun parseEvents(eventsJson: String): List<String> =
        try {
            Gson()
                .fromJson(eventsJson, SupportedEvents::class.java)
                .events.map { it.name }

        } catch (e: Exception) {
            L.nonFatal(e)
            emptyList()
        }

    abstract fun launch()

    open fun updateUserProperties(userProperties: AnalyticsEvent) {
    }

    abstract fun send(event: AnalyticsEvent)

    open fun shouldSend(event: AnalyticsEvent): Boolean =
        supportedEvents.contains(event.key)

    open fun trackRevenue(price: Float, currency: String, revenueType: RevenueType) {
    }

    private data class SupportedEvents(
        val events: List<SupportedEvent>
    )
}
