package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.FlowCollector

/**
 * Narrows each upstream vendor-status map to one vendor. An unchanged status is re-emitted
 * whenever a new map arrives.
 */
class VendorStatusMapCollector(
    val downstream: FlowCollector<Gdpr2ManagerApi.GdprVendorStatus>,
    val vendorId: Gdpr2ManagerApi.VendorId
) : FlowCollector<Map<Gdpr2ManagerApi.VendorId, Gdpr2ManagerApi.GdprVendorStatus>> {
    // Forwards only the status of vendorId; maps without it emit nothing.
    override suspend fun emit(value: Map<Gdpr2ManagerApi.VendorId, Gdpr2ManagerApi.GdprVendorStatus>) {
        value[vendorId]?.run { downstream.emit(this) }
    }
}
