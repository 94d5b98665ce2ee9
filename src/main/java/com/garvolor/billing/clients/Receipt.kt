/*
 * Holds the payload that Moshi serializes: a store value paired with the purchase's original JSON.
 */
package com.garvolor.billing.clients

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Receipt(val store: String, val originalJson: String)
