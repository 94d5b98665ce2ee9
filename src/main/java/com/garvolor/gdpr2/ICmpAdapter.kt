package com.garvolor.gdpr2

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import kotlinx.coroutines.flow.Flow

/**
 * Consent checks take a GdprVendor, not a VendorId, so callers map a VendorId through
 * gdprVendorResolver first.
 */
interface ICmpAdapter {

    /**
     * Holds a mapping between known vendors and their identifiers in this CMP.
     */
    val gdprVendorResolver: IGdprVendorResolver

    /**
     * Lifecycle events reported by the CMP.
     */
    val events: Flow<Event>

    /**
     * revokeConsent declares DidomiNotReadyException, so calling it before the CMP is ready can
     * throw.
     */
    fun init(application: Application, config: Gdpr2ManagerApi.CmpNetwork): Boolean

    /**
     * Use this method to show a UI that allows users to accept or decline purposes and vendors.
     * Suspends until the UI is closed and returns whether the consent changed meanwhile.
     */
    suspend fun showPreferences(activity: AppCompatActivity): Boolean

    /**
     * Use this method to show a first layer of consents to users.
     */
    fun showNotice(activity: AppCompatActivity)

    /**
     * Returns an IAB Europe Transparency & Consent Framework v2.0 compliant TC String.
     */
    suspend fun getConsentString(): String?

    /**
     * Whether consent should be collected from the current user.
     */
    val shouldConsentBeCollected: Boolean

    /**
     * Checks if GDPR should be applied for the current user.
     */
    val gdprApplicable: Boolean

    /**
     * Check if publisher has consent from the current user.
     */
    fun doesPublisherHaveConsent(): Boolean

    /**
     * Check if publisher has consent from the current user to use data for the given vendor (and its purposes and legal bases).
     */
    fun doesVendorHaveConsent(gdprVendor: GdprVendor): Boolean

    enum class Event {
        READY,
        ERROR,
        SHOW_NOTICE,
        HIDE_NOTICE,
        CONSENT_CHANGED,
        HIDE_PREFERENCES,
    }

    /**
     * Revoke all consents attached to this user.
     */
    @Throws(DidomiNotReadyException::class)
    fun revokeConsent()
}
