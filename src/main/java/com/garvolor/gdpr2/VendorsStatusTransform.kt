/*
 * Turns one CMP state into at most one vendor resolver. Pending states emit nothing.
 * GDPR_NOT_REQUIRED, skipped and failed states emit a new IabVendorResolver. Closed, collected,
 * canceled and dialog-not-required states emit the manager's gdprVendorResolver, which is reached
 * through the owning VendorsStatusFlatMapLatest.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

class VendorsStatusTransform(
    val vendorsStatusFlatMapLatest: VendorsStatusFlatMapLatest
) : suspend (FlowCollector<Any>, Gdpr2ManagerApi.CmpState) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any>,
        cmpState: Gdpr2ManagerApi.CmpState
    ) {
        when (cmpState) {
            Gdpr2ManagerApi.CmpState.UNKNOWN,
            Gdpr2ManagerApi.CmpState.DIALOG_OPENED,
            Gdpr2ManagerApi.CmpState.IN_PROGRESS -> {
                collector.emitAll(emptyFlow())
             }
            // GDPR_NOT_REQUIRED falls back to IabVendorResolver here, whereas
            // ConsentStringTransform reads the adapter for that state.
            Gdpr2ManagerApi.CmpState.GDPR_NOT_REQUIRED,
            Gdpr2ManagerApi.CmpState.CMP_SKIPPED,
            Gdpr2ManagerApi.CmpState.CMP_ERROR -> {
                collector.emitAll(flowOf(
                    IabVendorResolver()
                ))
            }
            Gdpr2ManagerApi.CmpState.DIALOG_CLOSED,
            Gdpr2ManagerApi.CmpState.COLLECTED,
            Gdpr2ManagerApi.CmpState.CANCELED,
            Gdpr2ManagerApi.CmpState.DIALOG_NOT_REQUIRED -> {
                // The adapter property is read again for each of these states and is not stored in
                // this object.
                collector.emitAll(
                    flowOf(
                        vendorsStatusFlatMapLatest
                            .manager
                            .cmpAdapter
                            .gdprVendorResolver
                    )
                )
            }
        }
    }
}
