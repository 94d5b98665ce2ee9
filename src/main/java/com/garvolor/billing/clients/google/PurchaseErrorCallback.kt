/*
 * Invoked with a purchase error, it resumes the suspended purchase call with that error wrapped as
 * ResultWithError.Error. The continuation is cast unchecked, so it must be waiting for
 * ResultWithError<Boolean, PurchaseError>, and it can be resumed only once.
 */
package com.garvolor.billing.clients.google

import com.android.billingclient.api.SkuDetails
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PurchaseErrorCallback(
    private val details: SkuDetails,
    private val continuation: Continuation<*>,
    private val client: GoogleBillingClient,
    private val result: Result<*>,
    private val productId: String
) : (PurchaseError) -> Unit {
    override fun invoke(error: PurchaseError) {
        val result = ResultWithError.Error(error)
        (continuation as Continuation<ResultWithError<Boolean, PurchaseError>>).resume(result)
    }
}
