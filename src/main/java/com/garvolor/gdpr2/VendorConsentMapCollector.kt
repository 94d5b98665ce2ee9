/*
 * Turns each upstream value, cast to a remote config, into a final vendor result that is true
 * exactly when GDPR is not applicable.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi

import kotlinx.coroutines.flow.FlowCollector

/**
 * 3: collector
 */
class VendorConsentMapCollector(
        private val downstream: FlowCollector<Gdpr2Manager.Result.Final<Boolean>>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any other value type makes the cast throw.
        downstream.emit(Gdpr2Manager.Result.Final((value as Gdpr2ManagerApi.RemoteConfig).gdprApplicable.not()))
    }
}
