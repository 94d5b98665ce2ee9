package com.garvolor.analytics.di.dagger

import dagger.Module

/**
 * This Dagger module is listed in AnalyticsComponent but provides no bindings.
 */
@Module
internal class AnalyticsModuleProvider
