/*
 * Toothpick module that connects the billing clients API to services the app already has. Its init
 * binds three BillingClientsApi interfaces to nested Provider classes, and binds IBillingHelper to
 * BillingHelper, each marked singleton. Each provider builds a small anonymous object. Two of them
 * forward to an injected app service, an activity provider or an app state service, translating it
 * into the form the billing API declares.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import android.app.Activity
import com.evvitia.cut.billing.BillingHelper
import com.evvitia.cut.billing.IBillingHelper
import com.evvitia.cut.gdpr2.IActivityProvider
import com.evvitia.cut.gdpr2.IAppStateRepository
import com.evvitia.cut.gdpr2.IAppStateService
import com.garvolor.billing.clients.BillingClientsApi
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.config.Module

class BillingDependenciesModule : Module() {
    init {
        // Binding order does not matter here; Toothpick resolves each provider's constructor
        // dependencies when that binding is first requested.
        bind(BillingClientsApi.IGoogleSecurityKeyProvider::class.java).toProvider(GoogleSecurityKeyProvider::class.java).singleton()
        bind(BillingClientsApi.IActivityProvider::class.java).toProvider(BillingClientsActivityProvider::class.java).singleton()
        bind(BillingClientsApi.IAppStateLifecycle::class.java).toProvider(AppStateLifecycleProvider::class.java).singleton()
        bind(IBillingHelper::class.java).to(BillingHelper::class.java).singleton()
    }

    class GoogleSecurityKeyProvider @Inject constructor() : Provider<BillingClientsApi.IGoogleSecurityKeyProvider> {
        override fun get(): BillingClientsApi.IGoogleSecurityKeyProvider {
            return object : BillingClientsApi.IGoogleSecurityKeyProvider {
                override val purchaseSecurityKey: String
                    get() = ""
            }
        }
    }

    class BillingClientsActivityProvider @Inject constructor(
        private val activityProvider: IActivityProvider,
    ) : Provider<BillingClientsApi.IActivityProvider> {
        override fun get(): BillingClientsApi.IActivityProvider {
            return object : BillingClientsApi.IActivityProvider {
                /**
                 * The getter reads activityProvider.activity on each access instead of capturing
                 * it in get(), so callers always see the current activity, which may be null.
                 */
                override val activity: Activity?
                    get() = activityProvider.activity
            }
        }
    }

    class AppStateLifecycleProvider @Inject constructor(
        private val appStateService: IAppStateService,
    ) : Provider<BillingClientsApi.IAppStateLifecycle> {
        override fun get(): BillingClientsApi.IAppStateLifecycle {
            return object : BillingClientsApi.IAppStateLifecycle {
                /**
                 * Each state update from appStateService is mapped: only RESUMED becomes RESUMED,
                 * and every other repository state becomes PAUSED. map does nothing until the flow
                 * is collected.
                 */
                override val stateFlow: Flow<BillingClientsApi.IAppStateLifecycle.State> = appStateService.updates().map {
                    if (it == IAppStateRepository.State.RESUMED) BillingClientsApi.IAppStateLifecycle.State.RESUMED else BillingClientsApi.IAppStateLifecycle.State.PAUSED
                }
            }
        }
    }
}
