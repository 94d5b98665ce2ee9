/*
 * Read and write contract for three ad show counters, each read as a nullable Int and stored
 * whole.
 */
package com.garvolor.analytics.data.data_source

interface IAdTrackerLocalDataSource {
    suspend fun getBannerShownCount(): Int?
    suspend fun setBannerShownCount(count: Int)

    suspend fun getInterstialShownCount(): Int?
    suspend fun setInterstitialShownCount(count: Int)

    suspend fun getRewardedShownCount(): Int?
    suspend fun setRewardedShownCount(count: Int)
}
