/*
 * Wraps the Play Billing library's BillingClient behind IBillingClient. init builds the client,
 * starts a connection and then collects app lifecycle states into a pause flag that stops delayed
 * reconnects from being scheduled. Every store query goes through checkConnectionStatus, which
 * calls tryToConnect and waits until the connection state channel leaves CONNECTING.
 * Callback-style library calls are turned into suspend functions with suspendCoroutine, and
 * response codes are mapped by handleResult or handlePurchaseResult, which can mark the connection
 * DISCONNECTED and schedule a retry. purchase launches a billing flow and then waits on
 * purchasedChannel, which onPurchasesUpdated fills.
 */
package com.garvolor.billing.clients.google

import android.content.Context
import android.os.Handler
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.garvolor.billing.clients.BillingClientsApi.IActivityProvider
import com.garvolor.billing.clients.BillingClientsApi.IAppStateLifecycle
import com.garvolor.billing.manager.BillingManagerApi.HistoryPurchase
import com.garvolor.billing.manager.BillingManagerApi.IBillingClient
import com.garvolor.billing.manager.BillingManagerApi.IBillingClient.RequestType
import com.garvolor.billing.manager.BillingManagerApi.Product
import com.garvolor.billing.manager.BillingManagerApi.Purchase
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.billing.manager.BillingManagerApi.Store
import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError
import com.garvolor.logger.L
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import org.threeten.bp.Period

/**
 * Registers itself as the library's PurchasesUpdatedListener in init, so onPurchasesUpdated
 * receives the outcome of each launched billing flow.
 */
internal class GoogleBillingClient @Inject constructor(
    private val context: Context,
    private val activityProvider: IActivityProvider,
    private val appStateLifecycle: IAppStateLifecycle
) : IBillingClient, PurchasesUpdatedListener {

    companion object {
        private const val TAG = "GoogleBillingClient"
        /**
         * Delay in milliseconds before a scheduled reconnect runs tryToConnect again; 5000 is five
         * seconds.
         */
        private const val RECONNECT_TIME = 5000L
    }

    /**
     * CONNECTING is transient: checkConnectionStatus waits past it and acts on whichever of the
     * other two states comes next.
     */
    internal enum class State {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    override val store = Store.GOOGLE

    /**
     * Assigned only in init. tryToConnect checks isInitialized, so a query made before init leaves
     * the state DISCONNECTED and checkConnectionStatus returns an Error instead of throwing.
     */
    internal lateinit var billingClient: BillingClient

    /**
     * Written by the lifecycle collector in init; while true, reconnect schedules nothing.
     */
    private var isPause = false

    /**
     * Purchase outcomes from onPurchasesUpdated. A broadcast channel only delivers values sent
     * after a subscriber opens, so purchase sees only results sent after it starts collecting.
     */
    internal val purchasedChannel: BroadcastChannel<ResultWithError<List<Purchase>, PurchaseError>> =
        BroadcastChannel(1)

    /**
     * Keeps only the latest state and replays it to each new subscriber, so value and
     * asFlow().first() both see the current state; it starts as DISCONNECTED.
     */
    internal val connectionStatusChannel = ConflatedBroadcastChannel(State.DISCONNECTED)

    /**
     * Handler() binds to the looper of the thread that constructs this class, so reconnectCallback
     * runs on that thread.
     */
    private val updateHandler = Handler()
    private val reconnectCallback = Runnable { tryToConnect() }

    /**
     * collect suspends until stateFlow completes, so the caller's coroutine stays inside init for
     * as long as lifecycle states keep arriving.
     */
    override suspend fun init() {
        @Suppress("EXPERIMENTAL_API_USAGE")
        billingClient = BillingClient
            .newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // Must come after billingClient is assigned, because tryToConnect does nothing while the
        // client is uninitialized.
        tryToConnect()

        appStateLifecycle
            .stateFlow
            .collect {
                // Only RESUMED and PAUSED change the pause flag. Resuming does not start a
                // reconnect by itself.
                when (it) {
                    IAppStateLifecycle.State.RESUMED -> onResume()
                    IAppStateLifecycle.State.PAUSED -> onPause()
                }
            }
    }

    /**
     * Queries INAPP details for the ids and converts each returned SkuDetails with toInApp on
     * success.
     */
    override suspend fun loadInApps(productIds: List<String>): Result<List<Product.InApp>> =
        loadSkuDetails(SkuType.INAPP, productIds).map { skuDetailsList -> skuDetailsList.map { toInApp(it) } }

    /**
     * Same as loadInApps, but queries SUBS details and converts them with toSubscription.
     */
    override suspend fun loadSubscriptions(productIds: List<String>): Result<List<Product.Subscription>> =
        loadSkuDetails(SkuType.SUBS, productIds).map { skuDetailsList -> skuDetailsList.map { toSubscription(it) } }

    /**
     * Works in two phases. It first loads the product's details and launches the billing flow. If
     * the launch succeeds, it then subscribes to purchasedChannel: mapNotNull skips purchase lists
     * that lack productId and forwards any error, and first() returns the first value that gets
     * through.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    override suspend fun purchase(requestType: RequestType, productId: String): ResultWithError<Purchase, PurchaseError> {
        val skuType = toSkuType(requestType)
        // Any failure to load details, including a connection error, becomes
        // PurchaseError.NotFound, and the original exception is dropped.
        val newResult: ResultWithError<SkuDetails, PurchaseError> = when (val states = loadSkuDetails(skuType, listOf(productId))) {
            is Result.Success -> {
                suspendCoroutine<ResultWithError<SkuDetails, PurchaseError>> {
                    // If the store returns several entries with the same sku, associateBy keeps
                    // the last one. If the requested id is not in the list, the lookup yields null
                    // and the result is NotFound.
                    val skuDetailsMap = states.data.associateBy { sku -> sku.sku }
                    val skuDetails = skuDetailsMap[productId]
                    if (skuDetails != null) {
                        // The activity comes from the provider and may be null, for example when
                        // no activity has been supplied to it.
                        val activity = activityProvider.activity
                        if (activity != null) {
                            val billingFlowParams = BillingFlowParams
                                .newBuilder()
                                .setSkuDetails(skuDetails)
                                .build()

                            @Suppress("DEPRECATION")
                            val result = billingClient.launchBillingFlow(activity, billingFlowParams)

                            // OK from launchBillingFlow only means the flow started, so the
                            // continuation resumes with the SkuDetails as a marker and the real
                            // purchase arrives later through onPurchasesUpdated.
                            handlePurchaseResult(
                                result,
                                { it.resume(ResultWithError.Success(skuDetails)) },
                                { error -> it.resume(ResultWithError.Error(error)) }
                            )
                        } else {
                            it.resume(
                                ResultWithError.Error(
                                    PurchaseError.General(
                                        Exception("Activity not found. Use IBillingActivityManager to provide activity")
                                    )
                                )
                            )
                        }
                    } else {
                        it.resume(ResultWithError.Error(PurchaseError.NotFound))
                    }
                }
            }
            is Result.Error -> ResultWithError.Error(PurchaseError.NotFound)
        }

        // A launched billing flow delivers its outcome later through onPurchasesUpdated
        return flowOf(newResult)
            .flatMapLatest<ResultWithError<SkuDetails, PurchaseError>, ResultWithError<Purchase, PurchaseError>> { launchResult ->
                when (launchResult) {
                    is ResultWithError.Success -> purchasedChannel.asFlow().mapNotNull { purchases ->
                        when (purchases) {
                            is ResultWithError.Success -> purchases.data
                                .find { it.productId == productId }
                                ?.let { ResultWithError.Success(it) }
                            is ResultWithError.Error -> ResultWithError.Error(purchases.error)
                        }
                    }
                    is ResultWithError.Error -> flowOf(ResultWithError.Error(launchResult.error))
                }
            }
            .take(1)
            .first()
    }


    /**
     * Acknowledges by purchase token once connected. OK gives Success(true), and any other code
     * gives an Error whose message carries the response code and debug message.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    override suspend fun acknowledgePurchase(purchase: Purchase): Result<Boolean> =
        checkConnectionStatus {
            suspendCoroutine<Result<Boolean>> { continuation ->
                val params = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // handleResult calls exactly one of its two lambdas, so the continuation is
                // resumed once.
                billingClient.acknowledgePurchase(params) { billingResult ->
                    handleResult(
                        billingResult,
                        { continuation.resume(Result.Success(true)) },
                        { continuation.resume(Result.Error(it)) }
                    )
                }
            }
        }

    /**
     * queryPurchases returns synchronously, so the continuation resumes before suspendCoroutine
     * returns. A null purchasesList becomes an empty list.
     */
    override suspend fun loadActivePurchases(requestType: RequestType): Result<List<Purchase>> =
        checkConnectionStatus {
            suspendCoroutine<Result<List<Purchase>>> { continuation ->
                val purchasesResult = billingClient.queryPurchases(toSkuType(requestType))
                handleResult(
                    purchasesResult.billingResult,
                    { continuation.resume(Result.Success(purchasesResult.purchasesList.orEmpty().map { toPurchase(it) })) },
                    { continuation.resume(Result.Error(it)) }
                )
            }
        }

    /**
     * Loads purchase history for the mapped SKU type once connected; a null record list becomes an
     * empty result.
     */
    override suspend fun loadUserHistory(requestType: RequestType): Result<List<HistoryPurchase>> =
        checkConnectionStatus {
            suspendCoroutine<Result<List<HistoryPurchase>>> { continuation ->
                billingClient.queryPurchaseHistoryAsync(toSkuType(requestType)) { billingResult, records ->
                    handleResult(
                        billingResult,
                        { continuation.resume(Result.Success(records.orEmpty().map { toHistoryPurchase(it) })) },
                        { continuation.resume(Result.Error(it)) }
                    )
                }
            }
        }

    /**
     * Clears the pause flag only; a retry is scheduled again on the next reconnect call.
     */
    private fun onResume() {
        L.d(TAG, "onResume")
        isPause = false
    }

    /**
     * Does not cancel a retry already posted to updateHandler, so that retry still runs.
     */
    private fun onPause() {
        L.d(TAG, "onPause")
        isPause = true
    }

    /**
     * The library calls this for purchase flow results. OK with a list sends the mapped purchases,
     * OK with a null list sends a General error, and other codes send the mapped PurchaseError.
     * Service error codes here also reset the connection through handlePurchaseResult.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<com.android.billingclient.api.Purchase>?) {
        L.d(TAG, "onPurchasesUpdated")
        handlePurchaseResult(
            billingResult,
            {
                if (purchases != null) {
                    L.d(TAG, "handlePurchases, send purchases - $purchases")
                    val purchaseList = purchases.map {
                        toPurchase(it)
                    }
                    L.d(TAG, "handlePurchases, send items - $purchaseList")
                    // offer does not suspend, and its return value is ignored here.
                    purchasedChannel.offer(ResultWithError.Success(purchaseList))
                } else {
                    purchasedChannel.offer(ResultWithError.Error(PurchaseError.General(Exception("Purchases is null"))))
                }
            },
            {
                purchasedChannel.offer(ResultWithError.Error(it))
            }
        )
    }

    /**
     * Synchronized so that two concurrent callers cannot both see DISCONNECTED and each start a
     * connection. It acts only from DISCONNECTED and returns the state right afterwards, which is
     * usually CONNECTING while setup is in progress.
     */
    @Synchronized
    private fun tryToConnect(): State {
        try {
            if (connectionStatusChannel.value == State.DISCONNECTED) {
                if (::billingClient.isInitialized) {
                    // Set before startConnection so that waiters in checkConnectionStatus block
                    // until the setup callback reports a result.
                    connectionStatusChannel.offer(State.CONNECTING)
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            // OK sets CONNECTED. Service and developer-error codes reset the state
                            // to DISCONNECTED through handleResult's branches, and the ERROR and
                            // SERVICE_* group also schedules a retry.
                            handleResult(billingResult, { connectionStatusChannel.offer(State.CONNECTED) })
                        }

                        override fun onBillingServiceDisconnected() {
                            // Marks the state DISCONNECTED first, so the retry's tryToConnect
                            // passes its state check.
                            connectionStatusChannel.offer(State.DISCONNECTED)
                            reconnect()
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // An exception from startConnection returns the state to DISCONNECTED and is reported,
            // but no retry is scheduled here.
            connectionStatusChannel.offer(State.DISCONNECTED)
            L.nonFatal(e)
        }
        return connectionStatusChannel.value
    }

    /**
     * Clears everything pending on updateHandler before posting, so repeated errors leave at most
     * one retry, five seconds after the latest error. Only reconnectCallback is posted to this
     * handler in this class.
     */
    internal fun reconnect() {
        if (!isPause) {
            updateHandler.removeCallbacksAndMessages(null)
            updateHandler.postDelayed(reconnectCallback, RECONNECT_TIME)
        }
    }

    /**
     * Gates a store call on the connection. If the state is CONNECTED, the block runs at once. If
     * it is DISCONNECTED, tryToConnect sets CONNECTING, the filter skips the replayed CONNECTING
     * and waits for CONNECTED (run the block) or DISCONNECTED (return Error "Connection error").
     */
    internal suspend fun <V, T : Result<V>> checkConnectionStatus(connected: suspend () -> T): Result<V> {
        tryToConnect()
        // Waits until a pending connection attempt has finished
        return when (connectionStatusChannel.asFlow().filter { it != State.CONNECTING }.first()) {
            State.CONNECTED -> connected()
            else -> Result.Error(Exception("Connection error"))
        }
    }

    /**
     * Maps a response code to a PurchaseError for purchase flows. For example, USER_CANCELED
     * becomes UserCanceled and is only logged, while SERVICE_TIMEOUT marks the connection
     * DISCONNECTED, schedules a retry and gives General with the code message.
     */
    private fun handlePurchaseResult(
        result: BillingResult,
        success: () -> Unit,
        error: ((PurchaseError) -> Unit)? = null
    ) {
        val responseMessage = "code - ${result.responseCode}, message - ${result.debugMessage}"
        when (result.responseCode) {
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                // Transient service failures reset the connection and retry after RECONNECT_TIME.
                handleBillingServerErrorAndReconnect(responseMessage)
                error?.invoke(PurchaseError.General(Exception(responseMessage)))
            }
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                // These codes also reset the connection to DISCONNECTED but schedule no retry; the
                // next checkConnectionStatus call reconnects.
                handleBillingServerError(responseMessage)
                error?.invoke(PurchaseError.General(Exception(responseMessage)))
            }
            BillingClient.BillingResponseCode.OK -> {
                success()
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                L.e(TAG, responseMessage)
                error?.invoke(PurchaseError.UserCanceled)
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                L.e(TAG, responseMessage)
                error?.invoke(PurchaseError.Unavailable)
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                L.e(TAG, responseMessage)
                error?.invoke(PurchaseError.AlreadyOwned)
            }
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                L.e(TAG, responseMessage)
                error?.invoke(PurchaseError.General(Exception(responseMessage)))
            }
            else -> {
                handleUnknownBillingServerError(responseMessage)
                error?.invoke(PurchaseError.General(Exception(responseMessage)))
            }
        }
    }

    /**
     * Same code grouping as handlePurchaseResult, but every failure becomes a plain Exception, so
     * the item-level codes cannot be told apart except by the message text.
     */
    internal fun handleResult(
        result: BillingResult,
        success: () -> Unit,
        error: ((Exception) -> Unit)? = null
    ) {
        val responseMessage = "code - ${result.responseCode}, message - ${result.debugMessage}"
        when (result.responseCode) {
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                handleBillingServerErrorAndReconnect(responseMessage)
                error?.invoke(Exception(responseMessage))
            }
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                handleBillingServerError(responseMessage)
                error?.invoke(Exception(responseMessage))
            }
            BillingClient.BillingResponseCode.OK -> {
                success()
            }
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                L.e(TAG, responseMessage)
                error?.invoke(Exception(responseMessage))
            }
            else -> {
                handleUnknownBillingServerError(responseMessage)
                error?.invoke(Exception(responseMessage))
            }
        }
    }

    /**
     * Used for ERROR and SERVICE_* codes: it resets the state, reports, then schedules a delayed
     * retry unless paused.
     */
    private fun handleBillingServerErrorAndReconnect(msg: String) {
        handleBillingServerError(msg)
        reconnect()
    }

    private fun handleBillingServerError(msg: String) {
        // Forces DISCONNECTED even from CONNECTED, so the next tryToConnect starts a fresh
        // connection.
        connectionStatusChannel.offer(State.DISCONNECTED)
        L.e(TAG, msg)
        sendErrorMessage(msg)
    }

    /**
     * Logs and reports an unrecognized code without touching the connection state.
     */
    private fun handleUnknownBillingServerError(msg: String) {
        val errorMessage = "Unknown error: $msg"
        L.e(TAG, errorMessage)
        L.nonFatal(Exception(errorMessage))
    }

    /**
     * Reports non-fatally only when Play services are not available, attaching the services
     * status, client and APK version codes, and whether the error is user-resolvable.
     */
    private fun sendErrorMessage(msg: String) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val googlePlayStatus = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            val error = Exception(
                msg +
                    ", Google services status: $googlePlayStatus" +
                    ", client version code: ${googleApiAvailability.getClientVersion(context)}" +
                    ", apk version code: ${googleApiAvailability.getApkVersion(context)}" +
                    ", is user resolvable error: ${googleApiAvailability.isUserResolvableError(googlePlayStatus)}"
            )
            L.nonFatal(error)
        }
    }

    /**
     * Queries details for the ids and type once connected. A null result list becomes empty, and
     * ids the store does not know are simply absent from the list.
     */
    internal suspend fun loadSkuDetails(type: String, productIds: List<String>): Result<List<SkuDetails>> =
        checkConnectionStatus {
            suspendCoroutine<Result<List<SkuDetails>>> { continuation ->
                val params = SkuDetailsParams
                    .newBuilder()
                    .setSkusList(productIds)
                    .setType(type)
                    .build()
                billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                    handleResult(
                        billingResult,
                        { continuation.resume(Result.Success(skuDetailsList.orEmpty())) },
                        { continuation.resume(Result.Error(it)) }
                    )
                }
            }
        }

    /**
     * freeTrialPeriod is an ISO-8601 period string parsed by Period.parse. Only its day part is
     * kept: "P7D" and "P1W" both give 7, "P1M" gives 0, and a null or empty string gives null.
     */
    internal fun toSubscription(skuDetails: SkuDetails) =
        with(skuDetails) {
            val freeTrialPeriodDays = if (!freeTrialPeriod.isNullOrEmpty()) {
                val period = Period.parse(freeTrialPeriod)
                period.days
            } else null
            Product.Subscription(
                sku,
                price,
                priceAmountMicros,
                priceCurrencyCode,
                originalJson,
                freeTrialPeriodDays
            )
        }

    /**
     * Copies the same fields as toSubscription, without trial information.
     */
    internal fun toInApp(skuDetails: SkuDetails) =
        with(skuDetails) {
            Product.InApp(
                sku,
                price,
                priceAmountMicros,
                priceCurrencyCode,
                originalJson
            )
        }

    internal fun toPurchase(purchase: com.android.billingclient.api.Purchase) =
        with(purchase) {
            // Library states other than PURCHASED and PENDING map to UNSPECIFIED_STATE.
            val purchasedState = when (this.purchaseState) {
                com.android.billingclient.api.Purchase.PurchaseState.PURCHASED -> Purchase.State.PURCHASED
                com.android.billingclient.api.Purchase.PurchaseState.PENDING -> Purchase.State.PENDING
                else -> Purchase.State.UNSPECIFIED_STATE
            }
            Purchase(
                sku,
                purchasedState,
                purchaseToken,
                originalJson,
                signature,
                purchaseTime,
                isAcknowledged,
                isAutoRenewing
            )
        }

    /**
     * Maps a history record's sku, time, token and signature into the manager's HistoryPurchase.
     */
    internal fun toHistoryPurchase(record: PurchaseHistoryRecord) =
        with(record) {
            HistoryPurchase(
                sku,
                purchaseTime,
                purchaseToken,
                signature
            )
        }

    /**
     * Maps RequestType to the library's SKU type string used by the query and purchase calls.
     */
    internal fun toSkuType(requestType: RequestType) =
        when (requestType) {
            RequestType.INAPP -> SkuType.INAPP
            RequestType.SUBSCRIPTION -> SkuType.SUBS
        }

  /**
   * Each collect wraps the given collector in a ConnectionStatusCollector, so CONNECTING is
   * removed per collection, the same filter checkConnectionStatus applies inline.
   */
  class ConnectionStatusFlow(private val upstream: Flow<State>) :
    Flow<State> {
    override suspend fun collect(collector: FlowCollector<State>) {
      upstream.collect(ConnectionStatusCollector(collector, this))
    }
  }

  // Passes every state downstream except CONNECTING.
  class ConnectionStatusCollector(
    private val downstream: FlowCollector<State>,
    private val owner: ConnectionStatusFlow
  ) : FlowCollector<State> {

    override suspend fun emit(value: State) {
      // CONNECTING falls into the empty branch and is dropped without suspending.
      when (value) {
        State.CONNECTING -> {
        }
        else -> {
          downstream.emit(value)
        }
      }
    }
  }
}
