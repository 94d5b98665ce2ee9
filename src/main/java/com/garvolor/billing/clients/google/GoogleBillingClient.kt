package com.garvolor.billing.clients.google

import androidx.annotation.MainThread
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.billing.manager.BillingManagerApi.IBillingClient
import com.garvolor.core.data.Result
import com.garvolor.logger.L
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GoogleBillingClient
constructor(private val billingClient: BillingClient) {

  @MainThread
  suspend fun acknowledgePurchase(purchase: BillingManagerApi.Purchase) = suspendCoroutine<Result<Boolean>> { cont ->
    L.d("GoogleBillingClient", "acknowledgePurchase")
    val params = AcknowledgePurchaseParams.newBuilder()
      .setPurchaseToken(purchase.purchaseToken)
      .build()

    // The coroutine resumes only from this listener, and each handleResult branch resumes it once,
    // with Success or Error.
    billingClient.acknowledgePurchase(params) {
      it.handleResult({
        L.d("GoogleBillingClient", "acknowledgePurchase: successful")
        cont.resume(Result.Success(true))
      }, { cont.resume(Result.Error(it)) })
    }
  }

  @MainThread
  suspend fun loadActivePurchases(
    requestType: IBillingClient.RequestType
  ) = suspendCoroutine<Result<List<BillingManagerApi.Purchase>>> { cont ->
    val purchasesResult = billingClient.queryPurchases ( requestType.toSkuType() )
    // queryPurchases returns its result directly here, so the coroutine resumes without waiting on
    // a callback.
    purchasesResult.billingResult
      .handleResult(
        {
          val purchases = ArrayList<BillingManagerApi.Purchase>()
          // A null purchasesList counts as no purchases, giving an empty Success list rather than
          // an Error.
          purchasesResult.purchasesList?.forEach { item -> purchases.add(item.toPurchase()) }
          cont.resume(Result.Success(purchases))
        }, { cont.resume(Result.Error(it)) })
  }

  class ConnectionStatusFlow(private val upstream: Flow<State>) :
    Flow<State> {
    override suspend fun collect(collector: FlowCollector<State>) {
      // Each collect call wraps its own collector, so every subscriber gets the filtered stream
      // independently.
      upstream.collect(ConnectionStatusCollector(collector, this))
    }
  }

  // Passes every state downstream except CONNECTING.
  class ConnectionStatusCollector(
    private val downstream: FlowCollector<State>,
    private val owner: ConnectionStatusFlow
  ) : FlowCollector<State> {

    override suspend fun emit(value: State) {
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
