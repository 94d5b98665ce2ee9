/*
 * Maps one CMP state to a flow of consent results for a fixed vendor id and emits all of it into
 * the collector. Each call handles one state. Nothing here cancels earlier work, unlike the
 * publisher variant.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.CmpState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * 1: React to CmpState change:
 *
 */
class VendorConsentTransform(
       private val manager: Gdpr2Manager,
       private val vendorId: Gdpr2ManagerApi.VendorId
){
    suspend operator fun invoke(
           collector: FlowCollector<Any>,
           state: Gdpr2ManagerApi. CmpState
    ) {
        collector.emitAll(when(state){
                CmpState.UNKNOWN, CmpState.DIALOG_OPENED, CmpState.IN_PROGRESS ->
                    flowOf(Gdpr2Manager.Result.Current(false))


                // A failed or skipped CMP falls back to the remote config, so consent is true
                // exactly when GDPR is not applicable.
                CmpState.CMP_ERROR, CmpState.CMP_SKIPPED -> VendorConsentMapFlow(manager.configChannel.asFlow())

                // Resolves the vendor id through the adapter's resolver, then asks the adapter
                // whether that vendor has consent.
                CmpState.GDPR_NOT_REQUIRED,
                CmpState.DIALOG_CLOSED,
                CmpState.COLLECTED,
                CmpState.CANCELED,
                CmpState.DIALOG_NOT_REQUIRED -> flowOf(Gdpr2Manager.Result.Final(manager.cmpAdapter.doesVendorHaveConsent(manager.cmpAdapter. gdprVendorResolver.getGdprVendor(vendorId))))
            })
    }
}
