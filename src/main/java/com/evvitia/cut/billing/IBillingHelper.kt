/*
 * Defines a callback-based billing contract: init starts background upkeep in a given scope, and
 * the other calls deliver their outcome through a listener instead of a return value.
 */
package com.evvitia.cut.billing

import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError
import kotlinx.coroutines.CoroutineScope

interface IBillingHelper {

    /**
     * Gets a plain Result for loads. The WithError variant below adds a typed error and is used
     * for purchases.
     */
    interface ICompletableResult<T> {

        fun onResult(result: Result<T>)
    }

    interface ICompletableResultWithError<T, E> {

        fun onResult(result: ResultWithError<T, E>)
    }

    fun init(coroutineScope: CoroutineScope)

    fun loadInApps(productList: List<String>, completableResult: ICompletableResult<List<BillingManagerApi.Product.InApp>>)

    fun loadActiveInAppPurchases(completableResult: ICompletableResult<List<BillingManagerApi.Purchase>>)

    fun purchaseInApp(productId: String, completableResult: ICompletableResultWithError<BillingManagerApi.Purchase, BillingManagerApi.PurchaseError>)
}
