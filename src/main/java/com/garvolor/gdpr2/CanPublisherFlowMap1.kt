/*
 * Maps each final Gdpr2Manager result from upstream to its Boolean value by collecting upstream
 * through CanPublisherFlowMap1Collector.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CanPublisherFlowMap1(private val upstream: Flow<Gdpr2Manager.Result.Final<Boolean>>):
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(CanPublisherFlowMap1Collector(downstream = collector))
}
