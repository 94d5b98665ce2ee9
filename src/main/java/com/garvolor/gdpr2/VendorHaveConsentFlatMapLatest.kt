/*
 * Maps inner manager states to consent results for the single vendor given by vendorId. INIT and
 * IN_PROGRESS emit Result.Current(false) at once. ERROR, CMP_SKIPPED and READY all follow the
 * manager's cmpStateChannel and pass each CMP state to VendorHaveConsentTransform, which gets this
 * object and through it the manager and vendorId.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class VendorHaveConsentFlatMapLatest(
    val manager: Gdpr2Manager,
    val vendorId: Gdpr2ManagerApi.VendorId
) : suspend (FlowCollector<Gdpr2Manager.Result<Boolean>>, Gdpr2Manager.InnerCmpState) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Gdpr2Manager.Result<Boolean>>,
        innerCmpState: Gdpr2Manager.InnerCmpState
    ) {
        when (innerCmpState) {
            Gdpr2Manager.InnerCmpState.INIT,
            Gdpr2Manager.InnerCmpState.IN_PROGRESS -> {
                collector.emitAll(flowOf(Gdpr2Manager.Result.Current(false)))
            }
            Gdpr2Manager.InnerCmpState.ERROR,
            Gdpr2Manager.InnerCmpState.CMP_SKIPPED,
            Gdpr2Manager.InnerCmpState.READY -> {
                // Unlike the consent-string path, ERROR and CMP_SKIPPED are not answered here but
                // left to the transform.
                collector.emitAll(
                    manager
                        .cmpStateChannel
                        .asFlow()
                        .transformLatest(
                            VendorHaveConsentTransform(this)
                        )
                )
            }
        }
    }
}
