/*
 * Suspends until the purchase history query for the given request type answers. Each history
 * record is converted with toHistoryPurchase, and the coroutine resumes with a Success list or
 * with the error passed to the error branch.
 */
package com.garvolor.billing.clients.google

import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.data.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun GoogleBillingClient.loadUserHistory(
    requestType: BillingManagerApi.IBillingClient.RequestType
) = suspendCancellableCoroutine { continuation ->
    billingClient.queryPurchaseHistoryAsync(toSkuType(requestType)) { result, history ->
        handleResult(result,
            success = {
                val purchases = history.orEmpty().map { toHistoryPurchase(it) }
                with(continuation) {
                    // The isActive check skips resuming if the caller was cancelled meanwhile. A
                    // null history becomes an empty Success list.
                    if (isActive) {
                        resume(Result.Success(purchases))
                    }
                }
            },
            error = { error ->
                with(continuation) {
                    if (isActive) {
                        resume(Result.Error(error))
                    }
                }
            }
        )
    }
}
