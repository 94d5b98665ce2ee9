/*
 * Provides the Toothpick counterpart of the Dagger binder. It binds only the manager, UCE tracker
 * and repository interfaces, and leaves out the ad-tracker types.
 */
package com.garvolor.analytics.di.toothpick

import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.AnalyticsRepository
import com.garvolor.analytics.data.IAnalyticsRepository
import com.garvolor.analytics.data.UceTracker
import com.garvolor.analytics.data.api.AnalyticsManagerApi

import toothpick.config.Module

class AnalyticsModule : Module() {
    init {
        // singleton() makes one instance for the scope where this module is installed.
        bind(AnalyticsManagerApi.IAnalyticsManager::class.java).to(AnalyticsManager::class.java).singleton()
        bind(AnalyticsManagerApi.IUceTracker::class.java).to(UceTracker::class.java).singleton()
        bind(IAnalyticsRepository::class.java).to(AnalyticsRepository::class.java).singleton()
    }
}
