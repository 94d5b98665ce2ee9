/*
 * Dagger module binding BillingManager as the component-scoped singleton IBillingManager
 * implementation.
 */
package com.garvolor.billing.manager.di.dagger

import com.garvolor.billing.manager.BillingManager
import com.garvolor.billing.manager.BillingManagerApi
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class BillingManagerModuleBinder {
    @Singleton
    @Binds
    abstract fun billingManager(instance: BillingManager): BillingManagerApi.IBillingManager
}
