/*
 * Narrows a stream of vendor-status maps to the status of the single vendor given by vendorId.
 * Each collect collects upstream again through a new VendorStatusMapCollector, which skips maps
 * that lack vendorId.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VendorStatusFlow(
    val upstream: Flow<Map<Gdpr2ManagerApi.VendorId, Gdpr2ManagerApi.GdprVendorStatus>>,
    val vendorId: Gdpr2ManagerApi.VendorId
) : Flow<Gdpr2ManagerApi.GdprVendorStatus> {
    override suspend fun collect(collector: FlowCollector<Gdpr2ManagerApi.GdprVendorStatus>) =
        upstream
            .collect(
                VendorStatusMapCollector(
                    collector,
                    vendorId
                )
            )
}
