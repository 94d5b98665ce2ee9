package com.garvolor.billing.clients.google

import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.data.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Cancellable, so the isActive checks stop a late callback from resuming a cancelled continuation.
 * A null history becomes an empty success list.
 */
private suspend fun GoogleBillingClient.loadUserHistory(
    requestType: BillingManagerApi.IBillingClient.RequestType
) = suspendCancellableCoroutine { continuation ->
    billingClient.queryPurchaseHistoryAsync(requestType.toSkuType()) { result, history ->
        result.handleResult(
            success = {
                val purchases = history.orEmpty().map { it.toHistoryPurchase() }
                with(continuation) {
                    if (isActive) {
                        resume(Result.Success(purchases))
                    }
                }
            },
            fail = { error ->
                with(continuation) {
                    if (isActive) {
                        resume(Result.Error(error))
                    }
                }
            }
        )
    }
}
