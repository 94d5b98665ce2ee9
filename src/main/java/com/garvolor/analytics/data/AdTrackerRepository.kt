/*
 * Keeps a count of shown ads for each of banner, interstitial and rewarded formats by wrapping a
 * local data source. Reads turn a missing stored value into 0, and writes pass straight through.
 * Each increment reads the current count through these getters and stores that count plus one.
 */
package com.garvolor.analytics.data

import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.analytics.data.data_source.IAdTrackerLocalDataSource
import javax.inject.Inject

/**
 * Implements both the repository API and the data source interface itself, so it can be injected
 * as either one, while all storage goes to the wrapped source.
 */
class AdTrackerRepository @Inject constructor(
    private val adTrackerLocalDataSource: IAdTrackerLocalDataSource
) :
    AnalyticsManagerApi.IAdTrackerRepository, IAdTrackerLocalDataSource {
    /**
     * Example: with nothing stored, getBannerShownCount yields 0, so the first call stores 1.
     */
    override suspend fun incrementBannerShownCount() {
        val currentCount = getBannerShownCount()
        setBannerShownCount(currentCount + 1)
    }

    override suspend fun incrementInterstitialShownCount() {
        val currentCount = getInterstialShownCount()
        setInterstitialShownCount(currentCount + 1)
    }

    override suspend fun incrementRewardedShownCount() {
        val currentCount = getRewardedShownCount()
        setRewardedShownCount(currentCount + 1)
    }

    override suspend fun getBannerShownCount(): Int {
        return adTrackerLocalDataSource.getBannerShownCount() ?: 0
    }

    override suspend fun getInterstialShownCount(): Int {
        return adTrackerLocalDataSource.getInterstialShownCount() ?: 0
    }

    override suspend fun getRewardedShownCount(): Int {
        return adTrackerLocalDataSource.getRewardedShownCount() ?: 0
    }

    override suspend fun setBannerShownCount(count: Int) {
        adTrackerLocalDataSource.setBannerShownCount(count)
    }

    override suspend fun setInterstitialShownCount(count: Int) {
        adTrackerLocalDataSource.setInterstitialShownCount(count)
    }

    override suspend fun setRewardedShownCount(count: Int) {
        adTrackerLocalDataSource.setRewardedShownCount(count)
    }

}
