/*
 * Consent adapter that shows nothing and grants nothing: it is ready at once, treats GDPR as
 * applicable, never asks to collect consent, and answers every consent query with false or null.
 * Vendor lookups still resolve through IabVendorResolver.
 */
package com.garvolor.gdpr2

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class DeniedCmpAdapter @Inject constructor() :
    ICmpAdapter {

    override val shouldConsentBeCollected: Boolean = false

    /**
     * Emits READY once and completes, so anything waiting for readiness is released immediately.
     */
    override val events: Flow<ICmpAdapter.Event> = flowOf(ICmpAdapter.Event.READY)

    override val gdprVendorResolver: IGdprVendorResolver =
        IabVendorResolver()

    override val gdprApplicable: Boolean = true

    override fun init(application: Application, config: Gdpr2ManagerApi.CmpNetwork) = true

    override fun showNotice(activity: AppCompatActivity) {
        // display nothing
    }

    override suspend fun showPreferences(activity: AppCompatActivity): Boolean {
        return false
    }

    override fun revokeConsent() {
    }

    override suspend fun getConsentString(): String? = null

    override fun doesVendorHaveConsent(gdprVendor: GdprVendor): Boolean = false

    override fun doesPublisherHaveConsent(): Boolean = false
}
