/*
 * Sits between an upstream purchase flow and the downstream collector, deciding for each value
 * whether to forward it unchanged. It keeps no state between emissions.
 */
package com.garvolor.billing.clients.google

import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.data.ResultWithError
import kotlinx.coroutines.flow.FlowCollector

class PurchaseFlowCollector(
    private val collector: FlowCollector<ResultWithError<List<BillingManagerApi.Purchase>, BillingManagerApi.PurchaseError>>,
    private val productId: String
) : FlowCollector<ResultWithError<List<BillingManagerApi.Purchase>, BillingManagerApi.PurchaseError>> {

    // Errors always pass; successes pass only when they contain the requested product.
    override suspend fun emit(value: ResultWithError<List<BillingManagerApi.Purchase>, BillingManagerApi.PurchaseError>) {
        // Example: with productId "a", a Success holding purchases for "b" and "a" is forwarded.
        // One holding only "b", or an empty list, is dropped, since any is false on an empty list.
        when (value) {
            is ResultWithError.Success -> value.data.any { purchase -> purchase.productId == productId }
            is ResultWithError.Error -> true
        }.also { shouldEmit ->
            if (shouldEmit) collector.emit(value)
        }
    }

}
