/*
 * A cold flow adapter. Collecting it collects the source list flow and routes each value through
 * PurchaseFilterCollector, so the caller receives single purchases that match productId. Nothing
 * runs until collect is called, and each call starts a new collection of source.
 */
package com.garvolor.billing.clients.google

import com.garvolor.billing.manager.BillingManagerApi.Purchase
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.core.data.ResultWithError
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseFilterFlow(
    private val source: Flow<ResultWithError<List<Purchase>, PurchaseError>>,
    private val productId: String
) : Flow<ResultWithError<Purchase, PurchaseError>> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<ResultWithError<Purchase, PurchaseError>>) {
        source.collect(PurchaseFilterCollector(collector, productId))
    }
}
