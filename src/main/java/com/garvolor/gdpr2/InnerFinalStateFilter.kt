/*
 * Passes through only those inner CMP states that the manager does not count as in progress,
 * handing the check to InnerFinalStateFilterCollector with the same manager.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InnerFinalStateFilter(
    private val upstream: Flow<Gdpr2Manager.InnerCmpState>,
    private val manager: Gdpr2Manager
) :
    Flow<Gdpr2Manager.InnerCmpState> {
    override suspend fun collect(collector: FlowCollector<Gdpr2Manager.InnerCmpState>) =
        upstream.collect(InnerFinalStateFilterCollector(downstream = collector, manager = manager))
}
