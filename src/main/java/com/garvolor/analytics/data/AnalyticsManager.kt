/*
 * Forwards analytics events, user properties and revenue to vendor adapters, which are built once
 * from a loaded config and the GDPR consent state. The init coroutine combines configs sent by
 * loadConfig with vendor consent statuses and the publisher personal-data flag. The first combined
 * value builds and launches the adapters, and later values only log a warning. Until that launch,
 * each tracking call appends to a copy-on-write queue, and launch replays and clears every
 * non-empty queue on an IO coroutine.
 */
package com.garvolor.analytics.data

import android.app.Application

import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.analytics.data.api.AnalyticsManagerApi.RevenueType
import com.garvolor.analytics.data.model.adapters.AdjustAnalyticsAdapter
import com.garvolor.analytics.data.model.adapters.AmplitudeAnalyticsAdapter
import com.garvolor.analytics.data.model.adapters.AnalyticsAdapter
import com.garvolor.analytics.data.model.adapters.FirebaseAnalyticsAdapter
import com.garvolor.analytics.data.model.adapters.FlurryAnalyticsAdapter
import com.garvolor.analytics.data.model.adapters.SingularAnalyticsAdapter
import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.GdprVendorStatus
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.VendorId
import com.garvolor.logger.L

import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class AnalyticsManager @Inject constructor(
    private val application: Application,
    private val dispatchers: IDispatcherProvider,
    internal val gdprManager: Gdpr2ManagerApi.IGdprManager,
    private val sessionRepository: AnalyticsManagerApi.ISessionRepository,
    private val analyticsRepository: IAnalyticsRepository,
    private val customUserIdProvider: AnalyticsManagerApi.IAnalyticsCustomUserIdProvider
) : AnalyticsManagerApi.IAnalyticsManager {

    /**
     * Flips from false to true once and is never reset, so a config sent after the first launch
     * never rebuilds the adapters.
     */
    private var isLaunched: Boolean = false
    /**
     * Reading this before launch would throw, which is why every tracking method checks isLaunched
     * first.
     */
    private lateinit var adapters: List<AnalyticsAdapter>

    /**
     * Copy-on-write lists let the replay coroutine iterate a snapshot while callers on other
     * threads keep appending.
     */
    internal val defferedEvents = CopyOnWriteArrayList<AnalyticsManagerApi.AnalyticsEvent>()
    internal val defferedUserProperties = CopyOnWriteArrayList<AnalyticsManagerApi.AnalyticsEvent>()
    /**
     * Stored as revenueType to (amount to currency). For example, trackRevenue(4.99f, "USD", t) is
     * queued as t to (4.99f to "USD"), and the replay unpacks second.first and second.second back
     * into amount and currency.
     */
    internal val defferedRevenue = CopyOnWriteArrayList<Pair<RevenueType, Pair<Float, String>>>()

    /**
     * Conflated, so if several configs are sent before the collector reads them, only the newest
     * is combined.
     */
    internal val configUpdates = ConflatedBroadcastChannel<AnalyticsManagerApi.AnalyticsConfig>()

    internal fun canBeLaunched(): Boolean {
        return !isLaunched
    }

    internal fun launch(
        analyticsConfig: AnalyticsManagerApi.AnalyticsConfig,
        analyticsStatus: Map<VendorId, GdprVendorStatus>,
        canPublisherUsePersonalData: Boolean
    ) {
        // Entries with an empty events list are dropped before construction, and mapNotNull drops
        // entries for which getAdapter returns null.
        val adapters = analyticsConfig.adapters.filter { it.events.isNotEmpty() }
            .mapNotNull {
                getAdapter(it, analyticsStatus, canPublisherUsePersonalData)
            }.apply {
                // Each adapter is launched before the list is stored, so no call reaches an
                // adapter that has not been launched.
                forEach { it.launch() }
            }
        this.adapters = adapters.toMutableList()
        // Set only after the adapters are assigned, so calls before this point queue their data
        // instead of reading the uninitialized adapter list, and before the queues are replayed,
        // so replayed and later calls go to the adapters instead of back into a queue.
        isLaunched = true
        // Each queue replays in its own coroutine, so the three kinds have no order relative to
        // each other, but each keeps its insertion order.
        if (defferedEvents.isNotEmpty()) {
            GlobalScope.launch(dispatchers.io) {
                defferedEvents.forEach { trackEvent(it) }
                defferedEvents.clear()
            }
        }
        if (defferedUserProperties.isNotEmpty()) {
            GlobalScope.launch(dispatchers.io) {
                defferedUserProperties.forEach { trackUserProperties(it) }
                defferedUserProperties.clear()
            }
        }
        if (defferedRevenue.isNotEmpty()) {
            GlobalScope.launch(dispatchers.io) {
                defferedRevenue.forEach { trackRevenue(it.second.first, it.second.second, it.first) }
                defferedRevenue.clear()
            }
        }
    }

    init {
        GlobalScope.launch(dispatchers.io) {
            // Combine emits only after all three flows have emitted at least once, so nothing
            // launches until a config arrives and both GDPR flows report.
            combine(
                configUpdates.asFlow(),
                gdprManager.getVendorsStatusFlow(
                    VendorId.Flurry,
                    VendorId.Singular,
                    VendorId.Amplitude,
                    VendorId.Firebase,
                    VendorId.Adjust,
                    VendorId.DUMMY
                ),
                gdprManager.canPublisherUsePersonalDataFlow()
            ) { config, analyticsStatus, canPublisherUsePersonalData ->
                Triple(config, analyticsStatus, canPublisherUsePersonalData)
            }.collect { (config, analyticsStatus, canPublisherUsePersonalData) ->
                if (canBeLaunched()) {
                    launch(config, analyticsStatus, canPublisherUsePersonalData)
                } else {
                    L.w(TAG, "AnalyticsManager already launched")
                }
            }
        }
    }

    /**
     * Sends the event only to adapters whose shouldSend accepts it, unlike user properties and
     * revenue, which go to every adapter.
     */
    override suspend fun trackEvent(event: AnalyticsManagerApi.AnalyticsEvent) {
        if (!isLaunched) {
            defferedEvents.add(event)
            return
        }
        adapters.forEach {
            if (it.shouldSend(event)) {
                it.send(event)
            }
        }
    }

    /**
     * Returns false when the repository still has no config after loading. On success, the send
     * wakes the init collector, which performs the launch.
     */
    override suspend fun loadConfig(): Boolean {
        analyticsRepository.loadConfig()
        return analyticsRepository.getConfig()?.let {
            configUpdates.send(it)
            true
        } ?: false
    }

    override suspend fun trackUserProperties(event: AnalyticsManagerApi.AnalyticsEvent) {
        if (isLaunched) {
            adapters.forEach {
                it.updateUserProperties(event)
            }
        } else {
            defferedUserProperties.add(event)
        }
    }

    override suspend fun trackRevenue(amount: Float, currency: String, revenueType: RevenueType) {
        if (isLaunched) {
            adapters.forEach {
                it.trackRevenue(amount, currency, revenueType)
            }
        } else {
            defferedRevenue.add(revenueType to (amount to currency))
        }
    }

    /**
     * Maps the service id to a vendor adapter and passes that vendor's consent status, which is
     * null if the map lacks the vendor. Singular is created only when the publisher may use
     * personal data, while Adjust receives the flag itself. Ids not matched here, including
     * DUMMY_ID, yield null, so no adapter is built for them.
     */
    private fun getAdapter(
        config: AnalyticsManagerApi.AdapterConfigItem,
        analyticsStatus: Map<VendorId, GdprVendorStatus>,
        canPublisherUsePersonalData: Boolean
    ) = when (config.serviceId) {
        FLURRY_ID -> FlurryAnalyticsAdapter.newInstance(
            application,
            config,
            config.apiKey,
            analyticsStatus[VendorId.Flurry]
        )
        SINGULAR_ID -> if (canPublisherUsePersonalData) {
            SingularAnalyticsAdapter.newInstance(
                application,
                config,
                config.apiKey,
                config.options,
                customUserIdProvider.getCustomUserId(),
                analyticsStatus[VendorId.Singular]
            )
        } else null
        AMPLITUDE_ID -> AmplitudeAnalyticsAdapter.newInstance(
            application,
            config,
            config.apiKey,
            analyticsStatus[VendorId.Amplitude]
        )
        FIREBASE_ID -> FirebaseAnalyticsAdapter.newInstance(
            application,
            config,
            analyticsStatus[VendorId.Firebase]
        )
        ADJUST_ID -> AdjustAnalyticsAdapter.newInstance(
            application,
            config,
            config.apiKey,
            customUserIdProvider.getCustomUserId(),
            analyticsStatus[VendorId.Adjust],
            canPublisherUsePersonalData
        )
        else -> null
    }

    companion object {
        /**
         * Numeric ids are compared against each adapter config's serviceId in getAdapter.
         */
        const val TAG = "AnalyticsManager"
        const val FLURRY_ID = 1
        const val SINGULAR_ID = 2
        const val AMPLITUDE_ID = 3

        const val FIREBASE_ID = 5

        const val ADJUST_ID = 6

        const val DUMMY_ID = -100
    }
}
