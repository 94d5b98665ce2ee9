/*
 * Defines what the billing clients module exposes and what its host must supply. The billing
 * client, receipt generator and security checker are produced from the context, activity,
 * lifecycle state and security key given through Dependencies.
 */
package com.garvolor.billing.clients

import android.app.Activity
import android.content.Context

import com.garvolor.billing.manager.BillingManagerApi

import kotlinx.coroutines.flow.Flow

interface BillingClientsApi {

    fun billingClient(): BillingManagerApi.IBillingClient

    fun receiptConverter(): BillingManagerApi.IReceiptGenerator

    fun localSecurityChecker(): BillingManagerApi.ILocalSecurityChecker

    /**
     * The host app implements this interface to supply the inputs the billing clients are built
     * from.
     */
    interface Dependencies {
        fun context(): Context
        fun activityProvider(): IActivityProvider
        fun appStateLifecycle(): IAppStateLifecycle
        fun googleSecurityKeyProvider(): IGoogleSecurityKeyProvider
    }

    interface IGoogleSecurityKeyProvider {
        val purchaseSecurityKey: String
    }

    interface IActivityProvider {
        /**
         * This is null when no activity is currently available.
         */
        val activity: Activity?
    }

    interface IAppStateLifecycle {

        /**
         * Emits PAUSED or RESUMED as the app's state changes.
         */
        val stateFlow: Flow<State>

        enum class State {
            PAUSED,
            RESUMED
        }
    }
}
