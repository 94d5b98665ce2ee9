/*
 * Maps the analytics and ad-tracker implementations to the interfaces the rest of the code
 * injects. Because each binding is @Singleton, every request within one AnalyticsComponent gets
 * the same instance. AnalyticsManager therefore shares one repository and one data source with the
 * other consumers.
 */
package com.garvolor.analytics.di.dagger

import com.garvolor.analytics.data.AdTrackerRepository
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.AnalyticsRepository
import com.garvolor.analytics.data.IAnalyticsRepository
import com.garvolor.analytics.data.UceTracker
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.analytics.data.data_source.AdTrackerLocalDataSource
import com.garvolor.analytics.data.data_source.IAdTrackerLocalDataSource

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
internal abstract class AnalyticsModuleBinder {

    /**
     * Callers asking for IAnalyticsManager receive AnalyticsManager, which the component also
     * exposes through AnalyticsManagerApi.
     */
    @Binds
    @Singleton
    abstract fun analyticsManager(analyticsManager: AnalyticsManager): AnalyticsManagerApi.IAnalyticsManager

    @Binds
    @Singleton
    abstract fun uceTracker(uceTracker: UceTracker): AnalyticsManagerApi.IUceTracker

    @Binds
    @Singleton
    abstract fun analyticsRepository(analyticsRepository: AnalyticsRepository): IAnalyticsRepository

    @Binds
    @Singleton
    abstract fun adTrackerRepository(adTrackerRepository: AdTrackerRepository): AnalyticsManagerApi.IAdTrackerRepository

    /**
     * AdTrackerRepository and any other consumer share this single local data source.
     */
    @Binds
    @Singleton
    abstract fun adTrackerLocalDataSource(adTrackerLocalDataSource: AdTrackerLocalDataSource): IAdTrackerLocalDataSource
}
