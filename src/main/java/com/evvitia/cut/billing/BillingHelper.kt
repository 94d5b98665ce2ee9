/*
 * Wraps a billing manager's suspend calls in callback methods, so callers can load products, list
 * active in-app purchases and buy an item without coroutines. Each public method except init
 * launches a coroutine in the app-wide scope on the IO dispatcher and passes its result to the
 * given callback from there. Purchases are acknowledged after a successful buy, after an "already
 * owned" error, and at init for any still unacknowledged.
 */
package com.evvitia.cut.billing

import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.IDispatcherProvider
import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BillingHelper @Inject constructor(
    private val dispatchers: IDispatcherProvider,
    private val billingManager: BillingManagerApi.IBillingManager
) : IBillingHelper {

    /**
     * Runs in the caller's scope, on the caller's dispatcher. A failed load is ignored and
     * acknowledgement results are dropped, so nothing is reported.
     */
    override fun init(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            val resultPurchases = billingManager.loadActiveInAppPurchases()
            if (resultPurchases is Result.Success) {
                resultPurchases.data.forEach {
                    if (!it.isAcknowledged) {
                        acknowledgePurchase(it)
                    }
                }
            }
        }
    }

    override fun loadInApps(productList: List<String>, completableResult: IBillingHelper.ICompletableResult<List<BillingManagerApi.Product.InApp>>) {
        // The manager's result, including Result.Error, is passed on unchanged. onResult runs on
        // the IO dispatcher, not on the caller's thread.
        dispatchers.appScope.launch(dispatchers.io) {
            val resultInApps = billingManager.loadInApps(productList)
            completableResult.onResult(resultInApps)
        }
    }

    override fun loadActiveInAppPurchases(completableResult: IBillingHelper.ICompletableResult<List<BillingManagerApi.Purchase>>) {
        dispatchers.appScope.launch(dispatchers.io) {
            val resultPurchases = billingManager.loadActiveInAppPurchases()
            completableResult.onResult(resultPurchases)
        }
    }

    override fun purchaseInApp(productId: String, completableResult: IBillingHelper.ICompletableResultWithError<BillingManagerApi.Purchase, BillingManagerApi.PurchaseError>) {
        dispatchers.appScope.launch(dispatchers.io) {
            val result = when (val resultPurchase = billingManager.purchaseInApp(productId)) {
                is ResultWithError.Success -> {
                    // A buy counts as success only once it is acknowledged. If acknowledgement
                    // fails, the callback gets an error even though the purchase exists.
                    acknowledgePurchase(resultPurchase.data)
                }

                is ResultWithError.Error -> {
                    when (resultPurchase.error) {
                        // The existing purchase is looked up and acknowledged, so retrying an
                        // unacknowledged purchase ends in Success with that purchase.
                        BillingManagerApi.PurchaseError.AlreadyOwned -> {
                            acknowledgeInAppPurchase(productId)
                        }

                        BillingManagerApi.PurchaseError.NotFound,
                        BillingManagerApi.PurchaseError.Unavailable,
                        BillingManagerApi.PurchaseError.UserCanceled,
                        is BillingManagerApi.PurchaseError.General -> {
                            // All these errors become one General error with a fixed message, so
                            // the callback cannot tell, for example, a user cancel from an
                            // unavailable product.
                            ResultWithError.Error(
                                BillingManagerApi.PurchaseError.General(
                                    Exception("Cannot purchase")
                                )
                            )
                        }
                    }
                }
            }
            completableResult.onResult(result)
        }
    }

    /**
     * Maps the manager's Result<Boolean>: true gives Success with the same purchase, false gives a
     * General error with a fixed message, and an exception gives a General error that wraps it.
     */
    private suspend fun acknowledgePurchase(purchase: BillingManagerApi.Purchase): ResultWithError<BillingManagerApi.Purchase, BillingManagerApi.PurchaseError> {
        return when (val acknowledgeResult = billingManager.acknowledgePurchase(purchase)) {
            is Result.Success -> {
                if (acknowledgeResult.data) {
                    ResultWithError.Success(purchase)
                } else {
                    ResultWithError.Error(
                        BillingManagerApi.PurchaseError.General(
                            Exception("Cannot acknowledge purchase")
                        )
                    )
                }
            }

            is Result.Error -> {
                ResultWithError.Error(
                    BillingManagerApi.PurchaseError.General(acknowledgeResult.exception)
                )
            }
        }
    }

    private suspend fun acknowledgeInAppPurchase(productId: String): ResultWithError<BillingManagerApi.Purchase, BillingManagerApi.PurchaseError> {
        // Reloads the active purchases and takes the first whose productId matches. If none
        // matches or the load fails, the result is a General error.
        return when (val resultPurchases = billingManager.loadActiveInAppPurchases()) {
            is Result.Success -> {
                resultPurchases.data.firstOrNull { it.productId == productId }?.let {
                    acknowledgePurchase(it)
                } ?: ResultWithError.Error(
                    BillingManagerApi.PurchaseError.General(
                        Exception("Purchase not found")
                    )
                )
            }

            is Result.Error -> {
                ResultWithError.Error(
                    BillingManagerApi.PurchaseError.General(
                        resultPurchases.exception
                    )
                )
            }
        }
    }
}
