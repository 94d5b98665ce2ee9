/*
 * Gates a help center adapter behind GDPR consent for the adapter's vendor ID. init watches the
 * vendor's status flow and initializes the adapter on opt-in. show and canShowUi ask for consent
 * before acting, and canShowUiFlow exposes that consent as a flow.
 */
package com.garvolor.help_center

import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.isOptIn
import com.garvolor.help_center.api.HelpCenterApi

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class HelpCenterManager @Inject constructor(
    internal val adapter: HelpCenterApi.IHelpCenterAdapter,
    internal val dispatchers: IDispatcherProvider,
    internal val gdprManager: Gdpr2ManagerApi.IGdprManager
) : HelpCenterApi.IHelpCenterManager {

    override fun init() {
        // Collection runs on the io dispatcher. Each emitted status launches its own coroutine in
        // appScope's default context, so adapter.init runs off io and runs again for each opt-in
        // emission.
        dispatchers.appScope.launch(dispatchers.io) {
            gdprManager.getVendorStatusFlow(adapter.vendorId).collect {
                dispatchers.appScope.launch {
                    if (it.isOptIn) {
                        adapter.init()
                    }
                }
            }
        }
    }

    override fun show(): Boolean {
        // Without consent the adapter is never asked, and false is returned.
        return if (gdprManager.doesVendorHaveConsent(adapter.vendorId)) adapter.show() else false
    }

    override fun canShowUiFlow(): Flow<Boolean> {
        return gdprManager.doesVendorHaveConsentFlow(adapter.vendorId)
    }

    override fun canShowUi(): Boolean {
        // Blocks the calling thread until the first consent value arrives. A flow that completes
        // without emitting gives false.
        return runBlocking {
            canShowUiFlow().take(1).singleOrNull() ?: false
        }
    }

}
