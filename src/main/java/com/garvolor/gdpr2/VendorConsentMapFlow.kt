/*
 * Wraps an untyped upstream flow so each value yields one final Boolean vendor consent result.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 2: map to [Gdpr2Manager.Result.Final]<Boolean>
 */
class VendorConsentMapFlow(
        private val upstream: Flow<Any>
) : Flow<Gdpr2Manager.Result.Final<Boolean>> {
    /**
     * Collection starts only here and repeats for each call.
     */
    override suspend fun collect(collector: FlowCollector<Gdpr2Manager.Result.Final<Boolean>>) =
            upstream.collect(VendorConsentMapCollector(collector))
}
