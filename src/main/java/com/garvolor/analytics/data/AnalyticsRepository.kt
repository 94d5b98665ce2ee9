/*
 * Loads the analytics config, trying the remote source first and falling back to the stored copy,
 * then publishes it through a broadcast channel that backs both configFlow and getConfig. Before a
 * remote config is saved and sent, each adapter's events string is decrypted, so the local copy
 * holds decrypted events. Loading and reading the config run on one single-thread dispatcher. The
 * class also persists UCE sent-event flags and criterion values under prefixed storage keys.
 */
package com.garvolor.analytics.data

import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsConfig
import com.garvolor.analytics.data.api.AnalyticsManagerApi.IAnalyticsLocalDataSource
import com.garvolor.analytics.data.api.AnalyticsManagerApi.IAnalyticsRemoteDataSource
import com.garvolor.core.IDispatcherProvider
import com.garvolor.decryptor.data.IDecryptorManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.withContext

class AnalyticsRepository @Inject constructor(
    private val dispatchers: IDispatcherProvider,
    private val analyticsRemoteDataSource: IAnalyticsRemoteDataSource,
    private val analyticsLocalDataSource: IAnalyticsLocalDataSource,
    private val decryptor: IDecryptorManager
) : IAnalyticsRepository {

    private val configContext: CoroutineDispatcher = dispatchers.singleThreadContext("config context")
    /**
     * Conflated, so only the latest config is kept and new collectors and getConfig see just that
     * value; it stays null until a load sends one.
     */
    private val configChannel = ConflatedBroadcastChannel<AnalyticsConfig?>()
    /**
     * Sent flags per event name, filled lazily by getUceSentEvent and set to true by
     * saveUceSentEvent.
     */
    private var uceSentEventsCache: HashMap<String, Boolean> = hashMapOf()

    override val configFlow: Flow<AnalyticsConfig?> = configChannel.asFlow()

    override suspend fun loadConfig() = withContext(configContext) {
        analyticsRemoteDataSource.getConfig()?.let {
            val parsedConfigItems = it.adapters.map { configItem ->
                configItem.copy(events = parseToSupportEvents(configItem.events))
            }
            val newConfig = it.copy(adapters = parsedConfigItems)
            analyticsLocalDataSource.saveConfig(newConfig)
            configChannel.send(newConfig)
        } ?: analyticsLocalDataSource.getConfig()?.let {
            configChannel.send(it)
        }
        Unit
    }

    override suspend fun getConfig(): AnalyticsConfig? = withContext(configContext) { configChannel.valueOrNull }

    override suspend fun getUceSentEvent(eventName: String): Boolean {
        // Only the first lookup for a name reads storage; later lookups are answered from the
        // cache.
        if (!uceSentEventsCache.containsKey(eventName)) {
            uceSentEventsCache[eventName] = analyticsLocalDataSource.getUceEvent(uceEventSorageKey(eventName))
        }
        return uceSentEventsCache[eventName] ?: false
    }

    override suspend fun saveUceSentEvent(eventName: String) {
        uceSentEventsCache[eventName] = true
        analyticsLocalDataSource.saveUceEvent(uceEventSorageKey(eventName), true)
    }

    override suspend fun getUceCriterion(key: String): Double {
        return analyticsLocalDataSource.getCriterion(uceCriterionSorageKey(key))
    }

    override suspend fun setUceCriterion(key: String, value: Double) {
        analyticsLocalDataSource.saveCriterion(uceCriterionSorageKey(key), value)
    }

    private fun parseToSupportEvents(eventsEncrypted: String): String {
        // An empty string skips the decryptor and stays empty.
        return if (eventsEncrypted.isEmpty()) {
            ""
        } else {
            decryptor.decryptWithPackageName(eventsEncrypted)
        }
    }

    private fun uceEventSorageKey(eventName: String): String {
        return "com.garvolor.uce.sentevents.$eventName"
    }

    private fun uceCriterionSorageKey(criterionName: String): String {
        return "com.garvolor.uce.criterionvalues.$criterionName"
    }
}
