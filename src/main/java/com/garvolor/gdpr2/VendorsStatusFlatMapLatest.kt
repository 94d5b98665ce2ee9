/*
 * Maps inner manager states to a stream of vendor resolvers, typed as Any. INIT and IN_PROGRESS
 * emit nothing, while CMP_SKIPPED and ERROR emit a fresh IabVendorResolver. READY follows the
 * manager's cmpStateChannel and hands each CMP state to VendorsStatusTransform, passing this
 * object so the transform can reach the manager.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class VendorsStatusFlatMapLatest(
    val manager: Gdpr2Manager
) : suspend (FlowCollector<Any>, Gdpr2Manager.InnerCmpState) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any>,
        innerCmpState: Gdpr2Manager.InnerCmpState
    ) {
        when (innerCmpState) {
            Gdpr2Manager.InnerCmpState.INIT,
            Gdpr2Manager.InnerCmpState.IN_PROGRESS -> {
                collector.emitAll(emptyFlow())
            }
            Gdpr2Manager.InnerCmpState.CMP_SKIPPED,
            Gdpr2Manager.InnerCmpState.ERROR -> {
                // A new IabVendorResolver is built for each such state, so no instance is shared
                // between emissions.
                collector.emitAll(flowOf(IabVendorResolver()))
            }
            Gdpr2Manager.InnerCmpState.READY -> {
                collector.emitAll(
                    manager
                        .cmpStateChannel
                        .asFlow()
                        .transformLatest(
                            VendorsStatusTransform(
                                this
                            )
                        )
                )
            }
        }
    }
}
