/*
 * Drops states that are still in progress and forwards all other states downstream unchanged.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.FlowCollector

class InnerFinalStateFilterCollector(
    private val downstream: FlowCollector<Gdpr2Manager.InnerCmpState>,
    private val manager: Gdpr2Manager
) :
    FlowCollector<Gdpr2Manager.InnerCmpState> {
    override suspend fun emit(value: Gdpr2Manager.InnerCmpState) {
        // The in-progress check runs with the manager as receiver; states for which it returns
        // true are silently dropped.
        if (!with(manager) { value.inProgress() }) {
            downstream.emit(value)
        }
    }
}
