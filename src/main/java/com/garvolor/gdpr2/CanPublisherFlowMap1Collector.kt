/*
 * Forwards the value of each final result to the downstream collector, suspending until downstream
 * accepts it.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.FlowCollector

class CanPublisherFlowMap1Collector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Gdpr2Manager.Result.Final<Boolean>> {
    override suspend fun emit(value: Gdpr2Manager.Result.Final<Boolean>) =
        downstream.emit(value.value)
}
