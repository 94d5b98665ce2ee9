/*
 * Serves as the billing manager by passing each product, purchase, acknowledgement and history
 * call to the injected billing client, choosing the in-app or subscription request type per
 * method. Receipt generation joins the client's store with the purchase through the receipt
 * generator. Local verification hands the purchase's raw JSON and signature to the security
 * checker and turns its result into a Result.
 */
package com.garvolor.billing.manager

import com.garvolor.billing.manager.BillingManagerApi.HistoryPurchase
import com.garvolor.billing.manager.BillingManagerApi.IBillingClient
import com.garvolor.billing.manager.BillingManagerApi.IBillingClient.RequestType
import com.garvolor.billing.manager.BillingManagerApi.IBillingManager
import com.garvolor.billing.manager.BillingManagerApi.ILocalSecurityChecker
import com.garvolor.billing.manager.BillingManagerApi.IReceiptGenerator
import com.garvolor.billing.manager.BillingManagerApi.Product
import com.garvolor.billing.manager.BillingManagerApi.Purchase
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError
import javax.inject.Inject

class BillingManager @Inject constructor(
    private val billingClient: IBillingClient,
    private val securityChecker: ILocalSecurityChecker,
    private val receiptGenerator: IReceiptGenerator
) : IBillingManager {

    override suspend fun init() {
        billingClient.init()
    }

    override suspend fun loadInApps(productIds: List<String>): Result<List<Product.InApp>> {
        return billingClient.loadInApps(productIds)
    }

    override suspend fun loadSubscriptions(productIds: List<String>): Result<List<Product.Subscription>> {
        return billingClient.loadSubscriptions(productIds)
    }

    /**
     * The in-app and subscription purchase methods differ only in the RequestType they pass; the
     * client's success or PurchaseError result is returned unchanged.
     */
    override suspend fun purchaseInApp(productId: String): ResultWithError<Purchase, PurchaseError> {
        return billingClient.purchase(RequestType.INAPP, productId)
    }

    override suspend fun purchaseSubscription(productId: String): ResultWithError<Purchase, PurchaseError> {
        return billingClient.purchase(RequestType.SUBSCRIPTION, productId)
    }

    override suspend fun acknowledgePurchase(purchase: Purchase): Result<Boolean> {
        return billingClient.acknowledgePurchase(purchase)
    }

    /**
     * The store is read from the client on each call. A null from the generator becomes
     * Result.Error, so callers never receive a null receipt.
     */
    override suspend fun generateReceipt(purchase: Purchase): Result<String> {
        return receiptGenerator.generate(billingClient.store, purchase)
            ?.let { Result.Success(it) }
            ?: Result.Error(Exception("Cannot generate receipt"))
    }

    /**
     * Active purchases and user history use separate client calls, each split by RequestType in
     * the same way as purchases.
     */
    override suspend fun loadActiveSubscriptionPurchases(): Result<List<Purchase>> {
        return billingClient.loadActivePurchases(RequestType.SUBSCRIPTION)
    }

    override suspend fun loadActiveInAppPurchases(): Result<List<Purchase>> {
        return billingClient.loadActivePurchases(RequestType.INAPP)
    }

    override suspend fun loadSubscriptionHistory(): Result<List<HistoryPurchase>> {
        return billingClient.loadUserHistory(RequestType.SUBSCRIPTION)
    }

    override suspend fun loadInAppHistory(): Result<List<HistoryPurchase>> {
        return billingClient.loadUserHistory(RequestType.INAPP)
    }

    /**
     * An exception from the checker is wrapped as the cause of a Result.Error instead of being
     * thrown. A failed signature check still returns Success(false), so callers must check the
     * boolean as well as the result type.
     */
    override suspend fun verifyPurchaseLocally(purchase: Purchase): Result<Boolean> {
        return try {
            Result.Success(securityChecker.verifyPurchase(purchase.originalJson, purchase.signature))
        } catch (error: Exception) {
            Result.Error(Exception("Cannot verify purchase", error))
        }
    }
}
