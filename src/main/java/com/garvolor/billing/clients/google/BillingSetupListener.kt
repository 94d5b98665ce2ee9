/*
 * Receives connection callbacks from the Play Billing library and turns them into CONNECTED or
 * DISCONNECTED states on the client's status channel; a disconnect also asks the client to
 * reconnect.
 */
package com.garvolor.billing.clients.google

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.garvolor.logger.L

internal class BillingSetupListener(private val client: GoogleBillingClient) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        client.handleResult(
            billingResult,
            {
                L.d("GoogleBillingClient", "onBillingSetupFinished - Ok")
                client.connectionStatusChannel.offer(GoogleBillingClient.State.CONNECTED)
            }
        )
    }

    override fun onBillingServiceDisconnected() {
        L.d("GoogleBillingClient", "onBillingServiceDisconnected")
        client.connectionStatusChannel.offer(GoogleBillingClient.State.DISCONNECTED)
        // DISCONNECTED is offered before the reconnect starts, so listeners see the drop before
        // any new connection state.
        client.reconnect()
    }
}
