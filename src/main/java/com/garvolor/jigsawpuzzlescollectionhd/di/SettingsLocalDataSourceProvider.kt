/*
 * Supplies an ads data source that holds the advert id only in memory.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.advertising_applovin.api.AdvertisingApi
import javax.inject.Inject
import javax.inject.Provider

class SettingsLocalDataSourceProvider @Inject constructor() :
    Provider<AdvertisingApi.IAdsLocalDataSource> {

    override fun get(): AdvertisingApi.IAdsLocalDataSource {
        // Each get call makes its own idfa, captured by the returned object, so instances share
        // nothing.
        var idfa: String? = null

        return object : AdvertisingApi.IAdsLocalDataSource {

            override suspend fun getAdvertId(): String? = idfa

            override suspend fun setAdvertId(id: String?) {
                idfa = id
            }
        }
    }
}
