/*
 * Invoked when a purchase starts without error. It logs the event and resumes the waiting
 * coroutine with Success(true), the same ResultWithError<Boolean, PurchaseError> type that
 * collectPurchaseResult takes. The continuation is cast unchecked to that type and must not
 * already have been resumed.
 */
package com.garvolor.billing.clients.google

import com.android.billingclient.api.SkuDetails
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError
import com.garvolor.logger.L
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PurchaseSuccessCallback(
    private val details: SkuDetails,
    private val continuation: Continuation<*>,
    private val client: GoogleBillingClient,
    private val result: Result<*>,
    private val productId: String
) : () -> Unit {
    override fun invoke() {
        L.d("GoogleBillingClient", "purchaseSubscription - successful")
        val result = ResultWithError.Success<Boolean, PurchaseError>(true)
        (continuation as Continuation<ResultWithError<Boolean, PurchaseError>>).resume(result)
    }

}
