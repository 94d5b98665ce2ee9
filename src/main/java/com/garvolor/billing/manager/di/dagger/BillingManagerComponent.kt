/*
 * Dagger component that builds the billing manager graph from supplied
 * BillingManagerApi.Dependencies, exposes BillingManagerApi, and scopes its singletons to itself.
 */
package com.garvolor.billing.manager.di.dagger

import com.garvolor.billing.manager.BillingManagerApi
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [BillingManagerModuleBinder::class], dependencies = [BillingManagerApi.Dependencies::class])
interface BillingManagerComponent : BillingManagerApi {
    @Component.Factory
    interface Builder {
        fun build(dependencies: BillingManagerApi.Dependencies): BillingManagerComponent
    }
}
