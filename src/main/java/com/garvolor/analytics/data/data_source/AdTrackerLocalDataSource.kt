/*
 * Persists three ad show counters as integers in the analytics shared preferences, each under its
 * own fixed key. Each getter reads its key with 0 passed as the default, and each setter
 * overwrites the whole stored number.
 */
package com.garvolor.analytics.data.data_source

import com.garvolor.analytics.data.api.AnalyticsManagerApi
import javax.inject.Inject

class AdTrackerLocalDataSource @Inject constructor(
    private val prefs: AnalyticsManagerApi.IAnalyticsSharedPrefs
) : IAdTrackerLocalDataSource {

    companion object {
        const val BANNER_SHOWN_COUNT = "BANNER_SHOWN_COUNT"
        const val INTERSTITIAL_SHOWN_COUNT = "INTERSTITIAL_SHOWN_COUNT"
        const val REWARDED_SHOWN_COUNT = "REWARDED_SHOWN_COUNT"
    }

    /**
     * There is no increment here, so raising a count takes a get followed by a set with the new
     * number.
     */
    override suspend fun getBannerShownCount(): Int? = prefs.getInt(BANNER_SHOWN_COUNT, 0)
    override suspend fun setBannerShownCount(count: Int) = prefs.setInt(BANNER_SHOWN_COUNT, count)

    override suspend fun getInterstialShownCount(): Int? {
        return prefs.getInt(INTERSTITIAL_SHOWN_COUNT, 0)
    }

    override suspend fun setInterstitialShownCount(count: Int) {
        prefs.setInt(INTERSTITIAL_SHOWN_COUNT, count)
    }

    override suspend fun getRewardedShownCount(): Int? {
        return prefs.getInt(REWARDED_SHOWN_COUNT, 0)
    }

    override suspend fun setRewardedShownCount(count: Int) {
        prefs.setInt(REWARDED_SHOWN_COUNT, count)
    }
}
