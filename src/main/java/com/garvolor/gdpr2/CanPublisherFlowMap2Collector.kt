/*
 * Decides for each publisher status whether personal data may be used and emits that Boolean
 * downstream.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi

import kotlinx.coroutines.flow.FlowCollector

class CanPublisherFlowMap2Collector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Gdpr2ManagerApi.GdprPublisherStatus> {
    override suspend fun emit(value: Gdpr2ManagerApi.GdprPublisherStatus) {
        // If GDPR does not apply, consent is not required, so the result is true; for example,
        // gdprApplicable=false with hasConsent=false emits true.
        val consent = if (value.gdprApplicable) {
            value.hasConsent
        } else {
            true
        }
        downstream.emit(consent)
    }
}
