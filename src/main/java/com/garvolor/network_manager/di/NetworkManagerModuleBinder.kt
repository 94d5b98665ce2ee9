/*
 * Dagger module that binds the injectable NetworkManagerBuilder as the implementation of
 * NetworkManagerApi.Builder.
 */
package com.garvolor.network_manager.di

import com.garvolor.network_manager.data.NetworkManagerBuilder

import dagger.Binds
import dagger.Module

@Module
abstract class NetworkManagerModuleBinder {
    @Binds
    abstract fun networkManagerBuilder(instance: NetworkManagerBuilder): NetworkManagerApi.Builder
}
