/*
 * Wraps an untyped upstream flow so that each upstream value yields one final Boolean publisher
 * consent result.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 2: map to [Gdpr2Manager.Result.Final]<Boolean>
 */
class PublisherConsentMapFlow(
        private val upstream: Flow<Any>
) : Flow<Gdpr2Manager.Result.Final<Boolean>> {
    /**
     * Nothing is read from upstream until collect is called, and each call collects upstream
     * again.
     */
    override suspend fun collect(collector: FlowCollector<Gdpr2Manager.Result.Final<Boolean>>) =
            upstream.collect(PublisherConsentMapCollector(collector))
}
