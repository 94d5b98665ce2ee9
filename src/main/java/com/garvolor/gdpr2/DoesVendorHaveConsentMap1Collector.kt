/*
 * Emits the value of each incoming result downstream one for one, with no filtering or change.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.FlowCollector

class DoesVendorHaveConsentMap1Collector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Gdpr2Manager.Result<Boolean>> {
    override suspend fun emit(value: Gdpr2Manager.Result<Boolean>) =
        downstream.emit(value.value)
}
