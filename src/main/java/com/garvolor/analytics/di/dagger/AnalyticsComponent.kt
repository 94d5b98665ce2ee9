/*
 * Declares a singleton Dagger component that exposes AnalyticsManagerApi. It is built only through
 * its Factory, from external Dependencies plus the provider and binder modules.
 */
package com.garvolor.analytics.di.dagger

import com.garvolor.analytics.data.api.AnalyticsManagerApi

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    dependencies = [
        AnalyticsManagerApi.Dependencies::class
    ],
    modules = [
        AnalyticsModuleProvider::class,
        AnalyticsModuleBinder::class
    ]
)
interface AnalyticsComponent : AnalyticsManagerApi {

    @Component.Factory
    interface Builder {
        fun build(
            dependencies: AnalyticsManagerApi.Dependencies
        ): AnalyticsComponent
    }
}
