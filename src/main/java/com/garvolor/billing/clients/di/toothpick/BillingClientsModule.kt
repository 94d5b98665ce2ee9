/*
 * Registers the same three interface-to-implementation bindings as the Dagger binder, for object
 * graphs built with Toothpick.
 */
package com.garvolor.billing.clients.di.toothpick

import com.garvolor.billing.clients.ReceiptGenerator
import com.garvolor.billing.clients.google.GoogleBillingClient
import com.garvolor.billing.clients.google.GoogleLocaleSecurityChecker
import com.garvolor.billing.manager.BillingManagerApi

import toothpick.config.Module

class BillingClientsModule : Module() {

    /**
     * With singleton(), each binding reuses one instance within the scope that installs this
     * module.
     */
    init {
        bind(BillingManagerApi.IReceiptGenerator::class.java).to(ReceiptGenerator::class.java).singleton()
        bind(BillingManagerApi.IBillingClient::class.java).to(GoogleBillingClient::class.java).singleton()
        bind(BillingManagerApi.ILocalSecurityChecker::class.java).to(GoogleLocaleSecurityChecker::class.java).singleton()
    }

}
