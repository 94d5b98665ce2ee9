/*
 * Maps each Gdpr2Manager result from upstream to its Boolean value by collecting upstream through
 * DoesVendorHaveConsentMap1Collector.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DoesVendorHaveConsentMap1(private val upstream: Flow<Gdpr2Manager.Result<Boolean>>):
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(DoesVendorHaveConsentMap1Collector(downstream = collector))
}
