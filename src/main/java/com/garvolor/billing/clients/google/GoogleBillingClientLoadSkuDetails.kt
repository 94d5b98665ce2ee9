/*
 * Turns the callback-based SKU details query into a suspending call. The product ids and SKU type
 * are built into request params, and the query callback resumes the coroutine with either the
 * returned details or an error.
 */
package com.garvolor.billing.clients.google

import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.garvolor.core.data.Result
import com.garvolor.logger.L
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private suspend fun GoogleBillingClient.loadSkuDetails(
    productIds: List<String>,
    type: String
): Result<List<SkuDetails>> {
    return suspendCoroutine { continuation ->
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productIds)
            .setType(type)
            .build()

        // The coroutine is resumed once, from whichever branch handleResult runs. A null or empty
        // details list counts as an error even on a successful response, so a Success here always
        // holds at least one SKU.
        billingClient.querySkuDetailsAsync(params) { result, details ->
            L.d("GoogleBillingClient", "loadSkuItems, code - ${result.responseCode}")
            handleResult(result,
                success = {
                    if (!details.isNullOrEmpty()) {
                        details.forEach {
                            L.d("GoogleBillingClient", "loadSkuItems - ${it.originalJson}")
                        }
                        continuation.resume(Result.Success(details))
                    } else {
                        continuation.resume(Result.Error(Exception("Product not founds")))
                    }
                },
                error = {
                    continuation.resume(Result.Error(Exception()))
                }
            )
        }
    }
}
