/*
 * Dagger module with no provider methods, listed in NetworkManagerComponent beside the binder.
 */
package com.garvolor.network_manager.di

import dagger.Module

@Module
class NetworkManagerModuleProvider
