/*
 * Declares a Dagger singleton component that exposes BillingClientsApi, assembled from the
 * provider and binder modules plus an externally supplied Dependencies instance.
 */
package com.garvolor.billing.clients.di.dagger

import com.garvolor.billing.clients.BillingClientsApi

import dagger.Component

import javax.inject.Singleton

@Component(
    modules = [BillingClientsModuleProvider::class, BillingClientsModuleBinder::class],
    dependencies = [BillingClientsApi.Dependencies::class]
)
@Singleton
interface BillingClientsComponent : BillingClientsApi {

    /**
     * Dependencies has no default, so callers must pass it through this factory.
     */
    @Component.Factory
    interface Builder {

        fun build(
            dependencies: BillingClientsApi.Dependencies,
        ): BillingClientsComponent
    }

}
