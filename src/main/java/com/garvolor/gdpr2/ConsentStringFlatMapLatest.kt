/*
 * Maps each inner manager state to a stream of consent strings and has the shape of a
 * transformLatest lambda. INIT and IN_PROGRESS emit nothing, while CMP_SKIPPED and ERROR emit a
 * single empty string. READY switches to the manager's cmpStateChannel, where
 * ConsentStringTransform turns each CMP state into a string. Under transformLatest, a newer CMP
 * state cancels the work still running for the previous one.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class ConsentStringFlatMapLatest(
    val manager: Gdpr2Manager
) : suspend (FlowCollector<String>, Gdpr2Manager.InnerCmpState) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<String>,
        innerCmpState: Gdpr2Manager.InnerCmpState
    ) {
        when (innerCmpState) {
            Gdpr2Manager.InnerCmpState.INIT,
            Gdpr2Manager.InnerCmpState.IN_PROGRESS -> {
                collector.emitAll(emptyFlow())
            }
            Gdpr2Manager.InnerCmpState.CMP_SKIPPED,
            Gdpr2Manager.InnerCmpState.ERROR -> {
                collector.emitAll(flowOf(""))
            }
            Gdpr2Manager.InnerCmpState.READY -> {
                // emitAll keeps this call suspended until the channel flow completes or the call
                // is cancelled by a newer inner state.
                collector.emitAll(
                    manager
                        .cmpStateChannel
                        .asFlow()
                        .transformLatest(
                            ConsentStringTransform(
                                manager
                            )
                        )
                )
            }
        }
    }
}
