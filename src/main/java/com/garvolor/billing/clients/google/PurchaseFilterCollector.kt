/*
 * Sits between a flow of purchase lists and a collector of single purchases. Each success is
 * narrowed to the first purchase whose productId matches, and each error is passed on unchanged.
 */
package com.garvolor.billing.clients.google

import com.garvolor.billing.manager.BillingManagerApi.Purchase
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.core.data.ResultWithError
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseFilterCollector(
    private val downstream: FlowCollector<ResultWithError<Purchase, PurchaseError>>,
    private val productId: String
) : FlowCollector<ResultWithError<List<Purchase>, PurchaseError>> {
    override suspend fun emit(value: ResultWithError<List<Purchase>, PurchaseError>) {
        val newValue = when (value) {
            is ResultWithError.Success -> {
                // Throws NoSuchElementException when no purchase matches the product id
                val purchase = value.data.first { it.productId == productId }
                ResultWithError.Success(purchase)
            }
            is ResultWithError.Error ->
                value
        }
        // Every upstream value yields exactly one downstream emission, in the same order.
        downstream.emit(newValue)
    }
}
