/*
 * Tracks criterion values and sends each configured analytics event once all its criteria are
 * reached within an hour limit since the first session. The encrypted config from the repository
 * is decrypted, passed through a conflated channel, parsed from JSON into events, and installed
 * through trackEvents, which then runs a check. Each value change is made on a single-thread "uce"
 * context and schedules another check. Sent events are recorded in the repository and skipped by
 * later checks.
 */
package com.garvolor.analytics.data

import com.google.gson.Gson
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.analytics.data.model.UcEvent
import com.garvolor.analytics.data.model.UceCriterionValues
import com.garvolor.core.IDispatcherProvider
import com.garvolor.decryptor.data.IDecryptorManager
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UceTracker @Inject constructor(
        private val dispatchers: IDispatcherProvider,
        private val sessionRepository: AnalyticsManagerApi.ISessionRepository,
        private val analyticsRepository: IAnalyticsRepository,
        private val analyticsManager: AnalyticsManagerApi.IAnalyticsManager,
        private val decryptor: IDecryptorManager
) : AnalyticsManagerApi.IUceTracker {

    /**
     * Conflated, so a collector that falls behind sees only the newest decrypted config string.
     */
    private val configUpdates = ConflatedBroadcastChannel<String>()

    /**
     * Replaced as a whole by trackEvents and read by each check.
     */
    private var events: List<UcEvent> = mutableListOf()
    private val criterionValues = UceCriterionValues(analyticsRepository)
    private val uceContext = dispatchers.singleThreadContext("uce")

    init {
        dispatchers.appScope.launch(dispatchers.io) {
            configUpdates.asFlow().collect {
                // Gson can return null, and can leave events null despite its Kotlin type, so both
                // are guarded before the events are installed.
                val config = Gson().fromJson(it, UceConfig::class.java)
                if (config?.events != null) {
                    trackEvents(config.events)
                }
            }
        }

        dispatchers.appScope.launch {
            analyticsRepository
                    .configFlow
                    .filterNotNull()
                    .collect {
                        // The channel carries decrypted JSON text, so parsing needs no further
                        // decoding.
                        val decryptedConfig = decryptor.decryptWithPackageName(it.uceEncoded)
                        configUpdates.send(decryptedConfig)
                    }
        }
    }

    override suspend fun trackEvents(events: List<UcEvent>) {
        // Assigned before the check is launched, so that check sees the new list.
        this.events = events
        GlobalScope.launch(uceContext) {
            checkAndSendEvents()
        }
    }

    override suspend fun getValue(criterion: String): Double = criterionValues.getValue(criterion)

    /**
     * Returns once the value is stored on the single-thread "uce" context; the follow-up check runs
     * there later in its own coroutine.
     */
    override suspend fun setValue(criterion: String, value: Double) {
        withContext(uceContext) {
            criterionValues.setValue(criterion, value)
            // Checks run one at a time on the single-thread "uce" context.
            dispatchers.appScope.launch(uceContext) { checkAndSendEvents(criterion) }
        }
    }

    /**
     * Adds to the stored value, e.g. 3.0 plus 2.0 stores 5.0. The read and the store both run on the
     * "uce" context, so quick updates of one criterion each add to the last.
     */
    override suspend fun update(criterion: String, addValue: Double) = withContext(uceContext) {
            setValue(criterion, getValue(criterion) + addValue)
    }

    private suspend fun sendEvent(event: UcEvent) {
        analyticsManager.trackEvent(AnalyticsManagerApi.AnalyticsEvent(event.title))
    }

    private suspend fun markEventAsSent(event: UcEvent) {
        analyticsRepository.saveUceSentEvent(event.title)
    }

    private suspend fun checkAndSendEvents(criterion: String? = null) {
        // The filtered list is discarded; every event is checked
        if (criterion != null) {
            events.filter { it.title == criterion }
        }

        events.forEach {
            if (shouldSend(it)) {
                sendEvent(it)
                // Recorded only after sending; the stored flag makes wasEventSent return true on
                // later checks.
                markEventAsSent(it)
            }
        }
    }

    /**
     * Checks stop at the first false: an already-sent event is never re-evaluated, and with
     * hoursLimit 24 and 30 hours since the first session the criteria are not read.
     */
    private suspend fun shouldSend(event: UcEvent): Boolean =
            when {
                wasEventSent(event) -> false
                !isWithinTimeLimit(event) -> false
                else -> areAllCriterionMet(event)
            }

    private suspend fun wasEventSent(event: UcEvent): Boolean =
            analyticsRepository.getUceSentEvent(event.title)

    private suspend fun areAllCriterionMet(event: UcEvent): Boolean {
        event.criteria.forEach {
            // A criterion passes when the stored value is at least the required one, e.g. required
            // 5.0 with stored 5.0 passes but stored 4.0 fails. An event with no criteria passes.
            if (it.value > criterionValues.getValue(it.key)) {
                return false
            }
        }
        return true
    }

    private suspend fun isWithinTimeLimit(event: UcEvent): Boolean =
            sessionRepository.getHoursCountSinceFirstSession() <= event.hoursLimit

    /**
     * Gson target: a top-level JSON object with an events array.
     */
    private data class UceConfig(val events: List<UcEvent>)

}
