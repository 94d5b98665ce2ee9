/*
 * Maps each public CMP state to whether one vendor has consent, for use as a flow transform that
 * emits into the given collector. Undecided states give a non-final false. Skipped or failed CMP
 * runs follow the manager's config channel. Settled states ask the CMP adapter once and give a
 * Final answer.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Turns each public CMP state into the vendor's consent answer, emitted as a Result.
 */
class VendorHaveConsentTransform(
    val vendorHaveConsentFlatMapLatest: VendorHaveConsentFlatMapLatest
) : suspend (FlowCollector<Gdpr2Manager.Result<Boolean>>, Gdpr2ManagerApi.CmpState) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Gdpr2Manager.Result<Boolean>>,
        cmpState: Gdpr2ManagerApi.CmpState
    ) {
        // The manager and vendor id both come from the owning flatMapLatest object, so this
        // transform holds no state of its own.
        val manager = vendorHaveConsentFlatMapLatest.manager
        when (cmpState) {
            // While consent is undecided the vendor counts as not consented, as Current rather
            // than Final, so a later state can still change the answer.
            Gdpr2ManagerApi.CmpState.UNKNOWN,
            Gdpr2ManagerApi.CmpState.DIALOG_OPENED,
            Gdpr2ManagerApi.CmpState.IN_PROGRESS -> {
                collector.emitAll(flowOf(Gdpr2Manager.Result.Current(false)))
            }
            // emitAll here keeps relaying VendorConsentMapFlow over the config channel and doesn't
            // return while that flow keeps emitting, so the answer follows each new config.
            Gdpr2ManagerApi.CmpState.CMP_SKIPPED,
            Gdpr2ManagerApi.CmpState.CMP_ERROR -> {
                collector.emitAll(VendorConsentMapFlow(manager.configChannel.asFlow()))
            }
            // In these states the CMP has settled, so the vendor is resolved by id and the
            // adapter's single answer is emitted as Final.
            Gdpr2ManagerApi.CmpState.GDPR_NOT_REQUIRED,
            Gdpr2ManagerApi.CmpState.DIALOG_CLOSED,
            Gdpr2ManagerApi.CmpState.DIALOG_NOT_REQUIRED,
            Gdpr2ManagerApi.CmpState.COLLECTED,
            Gdpr2ManagerApi.CmpState.CANCELED -> {
                val gdprVendor = manager.cmpAdapter.gdprVendorResolver.getGdprVendor(vendorHaveConsentFlatMapLatest.vendorId)
                collector.emitAll(flowOf(Gdpr2Manager.Result.Final(manager.cmpAdapter.doesVendorHaveConsent(gdprVendor))))
            }
        }
    }
}
