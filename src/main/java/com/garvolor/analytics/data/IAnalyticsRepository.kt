/*
 * Contract for the analytics repository: a config flow with an explicit load and a current-value
 * read, plus persisted UCE sent-event flags and numeric criterion values keyed by name.
 */
package com.garvolor.analytics.data

import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsConfig
import kotlinx.coroutines.flow.Flow

interface IAnalyticsRepository {

    val configFlow: Flow<AnalyticsConfig?>

    suspend fun loadConfig()
    suspend fun getConfig(): AnalyticsConfig?

    suspend fun getUceSentEvent(eventName: String): Boolean
    suspend fun saveUceSentEvent(eventName: String)

    suspend fun getUceCriterion(key: String): Double
    suspend fun setUceCriterion(key: String, value: Double)
}
