/*
 * Supplies one default-configured Moshi instance, shared through singleton scope.
 */
package com.garvolor.billing.clients.di.dagger

import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class BillingClientsModuleProvider {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        return Moshi.Builder().build()
    }

}
