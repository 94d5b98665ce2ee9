/*
 * Bridges the Didomi consent SDK to ICmpAdapter. Didomi listener callbacks are pushed into a
 * broadcast channel exposed as the events flow, which showPreferences also consumes to learn
 * whether consent changed while the preferences screen was open. Consent queries read the Didomi
 * singleton, mapping vendors through DidomiVendorResolver with IabVendorResolver as its fallback.
 * The listener is registered in the constructor, while init must succeed with a DidomiConfig for
 * the SDK to be initialized.
 */
package com.garvolor.gdpr2

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DidomiCmpAdapter @Inject constructor(
    private val sharedPrefs: Gdpr2ManagerApi.ISharedPrefsRepository
) : ICmpAdapter {

    /**
     * Buffered broadcast channel: each collector of events opens its own subscription and receives
     * only events sent after it subscribed.
     */
    private val eventsChannel = BroadcastChannel<ICmpAdapter.Event>(Channel.BUFFERED)

    override val events: Flow<ICmpAdapter.Event> = eventsChannel.asFlow()

    /**
     * offer never suspends and its result is ignored, so an event that does not fit a subscriber's
     * buffer is lost instead of blocking the SDK callback.
     */
    private val eventsListener = object : EventListener {
        override fun consentChanged(event: ConsentChangedEvent) {
            eventsChannel.offer(ICmpAdapter.Event.CONSENT_CHANGED)
        }

        override fun showNotice(event: ShowNoticeEvent) {
            eventsChannel.offer(ICmpAdapter.Event.SHOW_NOTICE)
        }

        override fun error(event: ErrorEvent) {
            eventsChannel.offer(ICmpAdapter.Event.ERROR)
        }

        override fun ready(event: ReadyEvent) {
            eventsChannel.offer(ICmpAdapter.Event.READY)
        }

        override fun hideNotice(event: HideNoticeEvent) {
            eventsChannel.offer(ICmpAdapter.Event.HIDE_NOTICE)
        }

        override fun hidePreferences(event: HidePreferencesEvent) {
            eventsChannel.offer(ICmpAdapter.Event.HIDE_PREFERENCES)
        }
    }

    override val gdprVendorResolver: IGdprVendorResolver =
        DidomiVendorResolver(
            IabVendorResolver()
        )

    /**
     * Registered at construction, before init can run, so events raised from initialization onward
     * reach the channel.
     */
    init {
        Didomi.getInstance().addEventListener(eventsListener)
    }

    override val gdprApplicable: Boolean
        get() = Didomi.getInstance().isConsentRequired

    override val shouldConsentBeCollected: Boolean
        get() = Didomi.getInstance().shouldConsentBeCollected()

    /**
     * Returns false for any config that is not a DidomiConfig, or when initialize throws; the
     * exception is only printed.
     */
    override fun init(application: Application, config: Gdpr2ManagerApi.CmpNetwork): Boolean =
        (config as? Gdpr2ManagerApi.CmpNetwork.DidomiConfig)?.let {
            try {
                Didomi.getInstance().initialize(
                    application,
                    DidomiInitializeParameters(
                        it.apiKey,
                        null,
                        null,
                        null,
                        false
                    )
                )
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } ?: false

    override fun showNotice(activity: AppCompatActivity) {
        Didomi.getInstance().showNotice(activity)
    }

    override suspend fun showPreferences(activity: AppCompatActivity): Boolean = coroutineScope {
        // Subscribed before the preferences open, so none of their events is missed.
        val closed = async(start = CoroutineStart.UNDISPATCHED) {
            // Collects until HIDE_PREFERENCES arrives; that event ends the flow and is not
            // included in the list.
            events.takeWhile { it != ICmpAdapter.Event.HIDE_PREFERENCES }.toList()
        }
        Didomi.getInstance().showPreferences(activity)
        // Example: CONSENT_CHANGED then HIDE_PREFERENCES yields [CONSENT_CHANGED], so true;
        // closing without changes yields an empty list and false. If HIDE_PREFERENCES never
        // arrives, this suspends indefinitely.
        ICmpAdapter.Event.CONSENT_CHANGED in closed.await()
    }

    @Throws(DidomiNotReadyException::class)
    override fun revokeConsent() {
        Didomi.getInstance().setUserDisagreeToAll()
    }

    /**
     * Reads the IAB TCF consent string from shared preferences through the injected repository
     * rather than from the SDK.
     */
    override suspend fun getConsentString() =
        sharedPrefs.getString("IABTCF_TCString")

    /**
     * Iab and Custom vendors are checked for consent to the vendor and its required purposes; a
     * null status counts as no consent, and Unknown is always false.
     */
    override fun doesVendorHaveConsent(gdprVendor: GdprVendor): Boolean =
        when (gdprVendor) {
            is GdprVendor.Iab,
            is GdprVendor.Custom ->
                Didomi.getInstance().getUserConsentStatusForVendorAndRequiredPurposes(gdprVendor.didomiVendorId()) == true
            GdprVendor.Unknown -> false
        }

    /**
     * The publisher is looked up as VendorId.GARVOLOR; DidomiVendorResolver maps it to a Custom
     * vendor, so the check goes through the Didomi status query.
     */
    override fun doesPublisherHaveConsent(): Boolean =
        doesVendorHaveConsent(gdprVendorResolver.getGdprVendor(Gdpr2ManagerApi.VendorId.GARVOLOR))

    companion object {
        const val DIDOMI_API_KEY = "YOUR_DIDOMI_API_KEY"
    }
}
