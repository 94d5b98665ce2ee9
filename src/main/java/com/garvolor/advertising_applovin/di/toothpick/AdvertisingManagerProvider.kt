package com.garvolor.advertising_applovin.di.toothpick

import com.garvolor.ads2.di.AdvertisingDomainApi
import com.garvolor.advertising_applovin.api.AdvertisingApi
import javax.inject.Inject
import javax.inject.Provider

/**
 * Hands out the scope's advertising manager as the ads domain's manager.
 */
class AdvertisingManagerProvider @Inject constructor(
    private val advertisingManager: AdvertisingApi.IAdvertisingManager
) : Provider<AdvertisingDomainApi.IAdvertisingManager> {

    override fun get(): AdvertisingDomainApi.IAdvertisingManager = advertisingManager
}
