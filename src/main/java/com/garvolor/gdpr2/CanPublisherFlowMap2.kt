/*
 * Maps each publisher status from upstream to a Boolean permission; each collect call starts a
 * fresh collection of upstream.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CanPublisherFlowMap2(private val upstream: Flow<Gdpr2ManagerApi.GdprPublisherStatus>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(CanPublisherFlowMap2Collector(downstream = collector))
}
