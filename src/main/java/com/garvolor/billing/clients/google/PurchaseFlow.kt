/*
 * Wraps a purchase-results flow so that collectors see only results relevant to one product id.
 * Collecting it collects the upstream through a PurchaseFlowCollector, which does the filtering.
 * Each collect call starts its own upstream collection with a fresh collector.
 */
package com.garvolor.billing.clients.google

import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.data.ResultWithError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchaseFlow(
    private val upstream: Flow<ResultWithError<List<BillingManagerApi.Purchase>, BillingManagerApi.PurchaseError>>,
    private val productId: String
) : Flow<ResultWithError<List<BillingManagerApi.Purchase>, BillingManagerApi.PurchaseError>> {

    override suspend fun collect(
        collector: FlowCollector<ResultWithError<List<BillingManagerApi.Purchase>, BillingManagerApi.PurchaseError>>
    ) {
        upstream.collect(
            PurchaseFlowCollector(
                collector = collector,
                productId = productId
            )
        )
    }

}
