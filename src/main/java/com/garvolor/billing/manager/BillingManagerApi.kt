/*
 * Declares the contracts and data types of a billing layer: callers use IBillingManager, and an
 * implementation is given, through Dependencies, an IBillingClient bound to one Store, a receipt
 * generator and a local signature checker. The client methods take a RequestType, so one client
 * serves both in-app products and subscriptions. The manager instead offers a separate method for
 * each kind. Lookups return Result, while purchases return ResultWithError carrying a
 * PurchaseError. Both client and manager declare init, but nothing here enforces calling it first.
 */
package com.garvolor.billing.manager

import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError

/**
 * Only billingManager() is exposed to callers; Dependencies lists what an implementation must be
 * given.
 */
interface BillingManagerApi {

    fun billingManager(): IBillingManager

    interface Dependencies  {
        fun billingClient(): IBillingClient
        fun receiptConverter(): IReceiptGenerator
        fun localSecurityChecker(): ILocalSecurityChecker
    }

    interface IReceiptGenerator {
        /**
         * Takes the Store as well as the purchase, so output can differ per store; null is allowed
         * here, whereas IBillingManager.generateReceipt returns Result<String>.
         */
        fun generate(store: Store, purchase: Purchase): String?
    }

    interface ILocalSecurityChecker {
        fun verifyPurchase(signedData: String, signature: String): Boolean
    }

    interface IBillingClient {

        enum class RequestType {
            INAPP,
            SUBSCRIPTION
        }

        /**
         * Fixed per client, so generate(store, purchase) can be fed this value.
         */
        val store: Store

        suspend fun init()

        suspend fun loadInApps(productIds: List<String>): Result<List<Product.InApp>>

        suspend fun loadSubscriptions(
            productIds: List<String>
        ): Result<List<Product.Subscription>>

        /**
         * One call per RequestType, so covering both kinds takes two calls, as the manager's two
         * history methods suggest.
         */
        suspend fun loadUserHistory(requestType: RequestType): Result<List<HistoryPurchase>>

        suspend fun acknowledgePurchase(purchase: Purchase): Result<Boolean>

        /**
         * Failures come back as a PurchaseError value rather than only a generic error.
         */
        suspend fun purchase(
            requestType: RequestType,
            productId: String
        ): ResultWithError<Purchase, PurchaseError>

        suspend fun loadActivePurchases(requestType: RequestType): Result<List<Purchase>>
    }

    interface IBillingManager {
        suspend fun init()
        suspend fun loadInApps(productIds: List<String>): Result<List<Product.InApp>>
        suspend fun loadSubscriptions(productIds: List<String>): Result<List<Product.Subscription>>
        suspend fun loadInAppHistory(): Result<List<HistoryPurchase>>
        suspend fun loadSubscriptionHistory(): Result<List<HistoryPurchase>>
        suspend fun verifyPurchaseLocally(purchase: Purchase): Result<Boolean>
        suspend fun generateReceipt(purchase: Purchase): Result<String>
        suspend fun purchaseInApp(productId: String): ResultWithError<Purchase, PurchaseError>
        suspend fun purchaseSubscription(productId: String): ResultWithError<Purchase, PurchaseError>
        suspend fun acknowledgePurchase(purchase: Purchase): Result<Boolean>
        suspend fun loadActiveInAppPurchases(): Result<List<Purchase>>
        suspend fun loadActiveSubscriptionPurchases(): Result<List<Purchase>>
    }

    data class HistoryPurchase(
        val productId: String,
        val purchaseTime: Long,
        val purchaseToken: String,
        val signature: String
    )

    /**
     * isAcknowledged is kept beside state, so a PURCHASED item can still be unacknowledged and
     * need acknowledgePurchase.
     */
    data class Purchase(
        val productId: String,
        val state: State,
        val purchaseToken: String,
        val originalJson: String,
        val signature: String,
        val purchaseTime: Long,
        val isAcknowledged: Boolean,
        val isAutoRenewing: Boolean
    ) {
        enum class State {
            /**
             * Any state other than PURCHASED or PENDING goes to UNSPECIFIED_STATE.
             */
            PURCHASED, PENDING, UNSPECIFIED_STATE
        }
    }

    /**
     * Sealed, so a when over Product must handle only InApp and Subscription.
     */
    sealed class Product(
        open val productId: String,
        open val price: String,
        open val priceMicroAmount: Long,
        open val currencyCode: String,
        open val originalJson: String
    ) {
        data class InApp(
            override val productId: String,
            override val price: String,
            override val priceMicroAmount: Long,
            override val currencyCode: String,
            override val originalJson: String
        ): Product(productId, price, priceMicroAmount, currencyCode, originalJson)
        data class Subscription(
            override val productId: String,
            override val price: String,
            override val priceMicroAmount: Long,
            override val currencyCode: String,
            override val originalJson: String,
            val freeTrialDays: Int? = null
        ): Product(productId, price, priceMicroAmount, currencyCode, originalJson)
    }

    sealed class PurchaseError {
        object NotFound : PurchaseError()
        object AlreadyOwned: PurchaseError()
        object UserCanceled: PurchaseError()
        object Unavailable: PurchaseError()
        /**
         * Holds the Exception for any case the four objects don't cover.
         */
        data class General(
            val e: Exception
        ) : PurchaseError()
    }

    /**
     * value holds a string form of each store.
     */
    enum class Store(val value: String) {
        GOOGLE("googlePlay"),
        AMAZON("amazon")
    }
}
