/*
 * Registers the app's implementations of the advertising library's dependencies as a Toothpick
 * module. Five interfaces are each bound to a provider class, and every binding is marked
 * providesSingleton, so a single provided instance is reused within the installing scope.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.core.IBuildConfig
import toothpick.config.Module

class AdvertisingDependenciesModule : Module() {

    init {
        bind(AdvertisingApi.IAdsRemoteDataSource::class.java)
            .toProvider(AdsRemoteDataSourceProvider::class.java)
            .providesSingleton()

        bind(AdvertisingApi.IAdsLocalDataSource::class.java)
            .toProvider(SettingsLocalDataSourceProvider::class.java)
            .providesSingleton()

        bind(AdvertisingApi.ISubscriptionRepository::class.java)
            .toProvider(SubscriptionRepositoryProvider::class.java)
            .providesSingleton()

        bind(IBuildConfig::class.java)
            .toProvider(BuildConfigProvider::class.java)
            .providesSingleton()

        bind(AdvertisingApi.IAppState::class.java)
            .toProvider(AppStateProvider::class.java)
            .providesSingleton()
    }
}
