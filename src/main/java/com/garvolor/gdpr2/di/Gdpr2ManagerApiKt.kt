/*
 * Consent checks on a GdprVendorStatus; when GDPR applies, launching is gated on consent only for
 * non-IAB vendors.
 */
@file:JvmName("Gdpr2ManagerApiKt")

package com.garvolor.gdpr2.di

import com.garvolor.gdpr2.isIabVendor

fun Gdpr2ManagerApi.GdprVendorStatus.isOptIn(): Boolean = !gdprApplicable || hasConsent
/**
 * The JvmName keeps this getter from clashing with isOptIn() for Java callers.
 */
val Gdpr2ManagerApi.GdprVendorStatus.isOptIn: Boolean @JvmName("isOptInProperty") get() = isOptIn()

fun Gdpr2ManagerApi.GdprVendorStatus.canSdkBeLaunched(): Boolean {
    return if (!gdprApplicable) {
        true
    }
    else if (gdprVendor.isIabVendor()) {
        true
    }
    else {
        hasConsent
    }
}
