/*
 * Maps three BillingManagerApi interfaces to their concrete receipt, Google billing and
 * security-checker classes, so Dagger can inject them by interface.
 */
package com.garvolor.billing.clients.di.dagger

import com.garvolor.billing.clients.ReceiptGenerator
import com.garvolor.billing.clients.google.GoogleBillingClient
import com.garvolor.billing.clients.google.GoogleLocaleSecurityChecker
import com.garvolor.billing.manager.BillingManagerApi

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
internal abstract class BillingClientsModuleBinder {

    @Binds
    @Singleton
    abstract fun receiptConverter(instance: ReceiptGenerator): BillingManagerApi.IReceiptGenerator

    @Binds
    @Singleton
    abstract fun googleBillingClient(instance: GoogleBillingClient): BillingManagerApi.IBillingClient

    @Binds
    @Singleton
    abstract fun googleSecurityChecker(instance: GoogleLocaleSecurityChecker): BillingManagerApi.ILocalSecurityChecker

}
