package com.garvolor.analytics.data.model

import com.garvolor.analytics.data.IAnalyticsRepository

/**
 * UceCriterionValues allows to set and get UCE criteria values.
 * The data is first retrieved from a storage, and subsequent get calls operates in-memory values.
 */
class UceCriterionValues(private val analyticsRepository: IAnalyticsRepository) {

    private val cache = HashMap<String, Double>()

    /**
     * The first read of a key loads it from the repository; later reads use the cache.
     */
    suspend fun getValue(key: String): Double {
        if (!cache.containsKey(key)) {
            cache[key] = analyticsRepository.getUceCriterion(key)
        }
        // Falls back to 0.0 if the cached entry is null.
        return cache[key] ?: 0.0
    }

    /**
     * Writes to storage first, so a failed write leaves the cache unchanged.
     */
    suspend fun setValue(key: String, value: Double) {
        analyticsRepository.setUceCriterion(key, value)
        cache[key] = value
    }
}
