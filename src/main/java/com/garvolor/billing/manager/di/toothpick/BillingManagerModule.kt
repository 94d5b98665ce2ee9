/*
 * Toothpick module binding IBillingManager to BillingManager as a singleton, the same binding the
 * Dagger module makes.
 */
package com.garvolor.billing.manager.di.toothpick

import com.garvolor.billing.manager.BillingManager
import com.garvolor.billing.manager.BillingManagerApi
import toothpick.config.Module

class BillingManagerModule : Module() {
    init {
        bind(BillingManagerApi.IBillingManager::class.java).to(BillingManager::class.java).singleton()
    }
}
