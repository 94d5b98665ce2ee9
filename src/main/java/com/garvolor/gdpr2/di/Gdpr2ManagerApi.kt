package com.garvolor.gdpr2.di

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.GdprVendor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The host supplies Dependencies and gets its IGdprManager through builder().create().
 */
interface Gdpr2ManagerApi {

    fun builder(): IBuilder

    enum class CmpState {
        UNKNOWN,
        IN_PROGRESS,
        DIALOG_CLOSED,
        DIALOG_OPENED,
        DIALOG_NOT_REQUIRED,
        GDPR_NOT_REQUIRED,
        CMP_ERROR,
        CMP_SKIPPED,
        COLLECTED,
        CANCELED,
    }

    /**
     * Each VendorId is resolved to a GdprVendor before consent is checked. Only some entries have
     * an IAB id in IabVendorResolver, and the rest depend on a fallback resolver.
     */
    enum class VendorId {
        GARVOLOR,
        DUMMY,

        MoPub,
        AdMob,
        Facebook,
        AdColony,
        Applovin,
        DFP,
        InMobi,
        Inneractive,
        Millennial,
        Mobfox,
        MyTarget,
        Smaato,
        Unity,
        Vungle,
        Yandex,

        Crashlytics,
        Flurry,
        Singular,
        Amplitude,
        Firebase,
        Adjust,
        IronSource,
        PubNative,
        OpenX,
        Chartboost,
        Zendesk,
    }

    /**
     * Sealed, with one subclass per supported CMP. DidomiConfig carries the API key for the Didomi
     * SDK.
     */
    sealed class CmpNetwork {
        data class DidomiConfig(val apiKey: String) : CmpNetwork()
    }

    /**
     * cmpNetwork is nullable, so a config can arrive with no CMP named.
     */
    data class RemoteConfig(
        val gdprApplicable: Boolean,
        val cmpEnabled: Boolean,
        val cmpNetwork: CmpNetwork?
    )

    /**
     * The extensions canSdkBeLaunched and isOptIn read only gdprApplicable, hasConsent and whether
     * gdprVendor is IAB.
     */
    data class GdprVendorStatus(
        val gdprVendor: GdprVendor,
        val gdprApplicable: Boolean,
        val consentString: String,
        val hasConsent: Boolean
    )

    data class GdprPublisherStatus(
        val gdprApplicable: Boolean,
        val consentString: String,
        val hasConsent: Boolean
    )

    interface Dependencies {
        fun application(): Application
        fun remoteRepository(): IRemoteRepository
        fun sharedPrefsRepository(): ISharedPrefsRepository
        fun dispatcherProvider(): IDispatcherProvider
    }

    interface IBuilder {
        /**
         * GdprManagerBuilder returns the same injected instance on every call.
         */
        fun create(): Gdpr2ManagerApi.IGdprManager
    }

    interface ISharedPrefsRepository {
        suspend fun getString(key: String): String?
        suspend fun getGdprApplicable(): Boolean
        suspend fun setGdprApplicable(gdprApplicable: Boolean)
    }

    interface IRemoteRepository {
        suspend fun loadRemoteConfig(): RemoteConfig?
        suspend fun noticeShown()
        /**
         * Takes the new consent string and the publisher consent flag together in one call.
         */
        suspend fun consentChanged(consent: String, publisherHasConsent: Boolean)
    }

    interface IGdprManager {
        fun init(coroutineScope: CoroutineScope)

        fun getGdprCmpStateUpdates(): Flow<Gdpr2ManagerApi.CmpState>

        fun setActivity(activity: AppCompatActivity)

        fun clearActivity()

        /**
         * Use to get a transparency string that complies to IAB Europe Transparency & Consent Framework v2.0
         */
        fun getConsentStringFlow(): Flow<String>

        /**
         * Check if publisher has consent from the current user to use personal data.
         * Use getGdprCmpStateUpdates to know the state of the ConsentLibrary.
         */
        @Throws(InterruptedException::class)
        fun canPublisherUsePersonalData(): Boolean

        /**
         * Check if publisher has consent from the current user to use personal data.
         * Use getGdprCmpStateUpdates to know the state of the ConsentLibrary.
         */
        fun canPublisherUsePersonalDataFlow(): Flow<Boolean>

        /**
         * Blocks like canPublisherUsePersonalData, and throws InterruptedException if the waiting
         * thread is interrupted.
         */
        @Throws(InterruptedException::class)
        fun doesPublisherHaveConsent(): Boolean

        /**
         * Check if publisher has consent from the current user to use data for the given vendor (and its purposes and legal bases).
         * Use getGdprCmpStateUpdates to know the state of the ConsentLibrary.
         */
        fun doesVendorHaveConsent(vendorId: VendorId): Boolean

        /**
         * Check if publisher has consent from the current user to use data for the given vendor (and its purposes and legal bases).
         * Use getGdprCmpStateUpdates to know the state of the ConsentLibrary.
         */
        fun doesVendorHaveConsentFlow(vendorId: VendorId): Flow<Boolean>

        fun getVendorStatusFlow(vendorId: VendorId): Flow<GdprVendorStatus>

        /**
         * The result is keyed by VendorId, so an id passed more than once appears as one entry.
         */
        fun getVendorsStatusFlow(vararg vendorIds: VendorId): Flow<Map<VendorId, GdprVendorStatus>>

        /**
         * Emits whether GDPR is applicable for the user.
         */
        fun getGdprApplicableFlow(): Flow<Boolean>

        /**
         * Returns the GDPR status of the publisher for the user.
         * Throws InterruptedException if the current thread is interrupted while waiting.
         */
        @Throws(InterruptedException::class)
        fun getGdprPublisherStatus(): GdprPublisherStatus

        /**
         * Compare the GdprVendorStatus.canSdkBeLaunched extension: it allows launch when GDPR does
         * not apply or the vendor is IAB, and otherwise needs hasConsent.
         */
        fun canSdkBeLaunched(gdprVendorStatus: GdprVendorStatus): Boolean

        fun shouldShowReviseConsentButtonFlow(): Flow<Boolean>


        /**
         * Suspends until the initialisation process finishes or the CMP runs into an error.
         */
        suspend fun waitForFinalState(): CmpState

        suspend fun showNotice(): Boolean

        suspend fun showPreferences(): Boolean
    }
}
