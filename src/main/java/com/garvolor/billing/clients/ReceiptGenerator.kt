/*
 * Builds an opaque receipt string for a purchase. It does this by serializing the store value and
 * the original purchase JSON with Moshi, then Base64-encoding the UTF-8 bytes.
 */
package com.garvolor.billing.clients

import android.util.Base64

import com.squareup.moshi.Moshi
import com.garvolor.billing.manager.BillingManagerApi

import java.nio.charset.StandardCharsets

import javax.inject.Inject

internal class ReceiptGenerator @Inject constructor(private val moshi: Moshi) :
    BillingManagerApi.IReceiptGenerator {

    override fun generate(store: BillingManagerApi.Store, purchase: BillingManagerApi.Purchase): String? {
        val receipt = Receipt(store.value, purchase.originalJson)
        val adapter = moshi.adapter(Receipt::class.java) ?: return null
        return try {
            val result = adapter.toJson(receipt)
            // Base64.DEFAULT wraps lines and appends a newline, so the receipt is a multi-line
            // string.
            Base64.encodeToString(result.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
        } catch (e: Exception) {
            null
        }
    }
}
