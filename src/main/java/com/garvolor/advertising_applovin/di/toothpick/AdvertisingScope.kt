package com.garvolor.advertising_applovin.di.toothpick

import com.garvolor.ads2.di.AdvertisingDomainApi
import com.garvolor.advertising_applovin.AdvertisingManager
import com.garvolor.advertising_applovin.ads_id.AdsClient
import com.garvolor.advertising_applovin.ads_id.IAdsClient
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.advertising_applovin.banner.BannerManager
import com.garvolor.advertising_applovin.interstitial.InterstitialManager
import com.garvolor.advertising_applovin.repository.AdvertisingRepository
import com.garvolor.advertising_applovin.repository.IAdvertisingRepository
import toothpick.Scope
import toothpick.ktp.binding.module

/**
 * Binds the advertising module in this scope, one shared instance each, so the config the
 * repository loads is the one the managers watch. The scope must already bind the
 * AdvertisingApi dependencies (data sources, subscription repository, app state), the consent
 * manager, IBuildConfig, IDispatcherProvider and Context.
 */
fun Scope.installAdvertisingScope() {
    installModules(
        module {
            bind(IAdsClient::class.java).to(AdsClient::class.java).singleton()
            bind(IAdvertisingRepository::class.java).to(AdvertisingRepository::class.java).singleton()
            bind(AdvertisingApi.IAdvertisingManager::class.java).to(AdvertisingManager::class.java).singleton()
            bind(AdvertisingApi.IBannerManager::class.java).to(BannerManager::class.java).singleton()
            bind(AdvertisingApi.IInterstitialManager::class.java).to(InterstitialManager::class.java).singleton()
            bind(AdvertisingDomainApi.IAdvertisingManager::class.java).toProvider(AdvertisingManagerProvider::class.java)
        }
    )
}
