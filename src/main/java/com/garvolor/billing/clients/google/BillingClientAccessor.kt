/*
 * Forwards reads and writes of this BillingClient property straight through to the wrapped
 * GoogleBillingClient's own field.
 */
package com.garvolor.billing.clients.google

import com.android.billingclient.api.BillingClient

internal class BillingClientAccessor(private val client: GoogleBillingClient) {
    var billingClient: BillingClient
        get() = client.billingClient
        set(value) {
            client.billingClient = value
        }
}
