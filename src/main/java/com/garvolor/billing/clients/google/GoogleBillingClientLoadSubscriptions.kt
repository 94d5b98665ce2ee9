/*
 * Maps each SKU detail to a Subscription in input order; empty input gives an empty list.
 */
package com.garvolor.billing.clients.google

import com.android.billingclient.api.SkuDetails
import com.garvolor.billing.manager.BillingManagerApi.Product.Subscription

private fun GoogleBillingClient.loadSubscriptions(
    details: List<SkuDetails>
): List<Subscription> {
    return details.map { item -> toSubscription(item) }
}
