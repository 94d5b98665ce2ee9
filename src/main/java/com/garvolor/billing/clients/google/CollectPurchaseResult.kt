/*
 * Turns the outcome of starting a purchase into the results sent to the collector. An error is
 * emitted once, unchanged. On success, the client's purchased channel is read as a flow and passed
 * through PurchaseFlow and then PurchaseFilterFlow, which picks out the purchase whose productId
 * matches.
 */
package com.garvolor.billing.clients.google

import com.garvolor.billing.manager.BillingManagerApi.Purchase
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.core.data.ResultWithError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<ResultWithError<Purchase, PurchaseError>>.collectPurchaseResult(
    client: GoogleBillingClient,
    productId: String,
    result: ResultWithError<Boolean, PurchaseError>
) {
    when (result) {
        is ResultWithError.Error -> {
            flowOf(ResultWithError.Error(result.error))
        }
        is ResultWithError.Success -> {
            val flow = client.purchasedChannel.asFlow()
                .let { PurchaseFlow(it, productId) }
                .let { PurchaseFilterFlow(it, productId) }
            flow
        }
    }.let { it.collect(this) }
}
