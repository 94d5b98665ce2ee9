/*
 * Connects the consent, advertising, billing, help-center and migration services to the app
 * lifecycle, and exposes premium and banner state as flows. appPostCreated starts two independent
 * coroutines on the app scope. The first waits for the consent manager's final state and the
 * advertising ID, then calls the registered listener and starts ads, data commands, the help
 * center and the billing helper. The second initializes billing and, on API 24 and above, may show
 * an update dialog. Activity callbacks give the consent manager the resumed activity and bind the
 * ad managers to the activity's lifecycle scope.
 */
package com.evvitia.cut.gdpr2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.ads2.AdConfigDataRetrievalCommand
import com.evvitia.cut.ads2.InterstitialPlacement
import com.evvitia.cut.analytics.AnalyticsConfigDataRetrievalCommand
import com.evvitia.cut.billing.IBillingHelper
import com.evvitia.cut.billing.IMigrationManager
import com.evvitia.cut.gdpr2.api.HeadersInteractor
import com.evvitia.cut.ui.UpdateDialog
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.IDispatcherProvider
import com.garvolor.core.domain.IDataCommandExecutor
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.help_center.api.HelpCenterApi

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@Singleton
class AdvtPluginK @Inject constructor(
    internal val dispatcherProvider: IDispatcherProvider,
    private val headersInteractor: HeadersInteractor,
    val gdprManager: Gdpr2ManagerApi.IGdprManager,
    private val adsManager: AdvertisingApi.IAdvertisingManager,
    private val bannerManager: AdvertisingApi.IBannerManager,
    private val interstitialManager: AdvertisingApi.IInterstitialManager,
    private val appStateService: IAppStateService,
    private val helpCenterManager: HelpCenterApi.IHelpCenterManager,
    internal val dataCommandExecutor: IDataCommandExecutor,
    private val adConfigDataRetrievalCommand: Provider<AdConfigDataRetrievalCommand>,
    private val analyticsConfigDataRetrievalCommand: Provider<AnalyticsConfigDataRetrievalCommand>,
    internal val billingManager: BillingManagerApi.IBillingManager,
    private val billingHelper: IBillingHelper,
    internal val migrationManager: IMigrationManager,
    internal val activityProvider: IActivityProvider
) {

    /**
     * Implemented by the caller of setGdprListener; gdprReady receives the consent state once
     * startup has waited for both consent and the advertising ID.
     */
    interface IWaitForFinalStateCallback {
        fun gdprReady(result: Gdpr2ManagerApi.CmpState)
        fun personalDataChanged()
    }

    /**
     * Read by the startup coroutine in appPostCreated, so setGdprListener must have assigned it by
     * the time that coroutine reaches the callback, or an uninitialized-property exception is
     * thrown there.
     */
    lateinit var waitForFinalStateCallback: IWaitForFinalStateCallback

    /**
     * A conflated channel keeps only its latest value, so each new collector of the derived flow
     * first gets the current state. Premium starts as true until startup replaces it with the
     * ads-removed result, and the banner starts hidden.
     */
    private val hasPremiumChannel = ConflatedBroadcastChannel<Boolean>(true)
    private val bannerVisibilityChannel = ConflatedBroadcastChannel<Boolean>(false)
    val hasPremiumFlow: Flow<Boolean> = hasPremiumChannel.asFlow()
    val bannerVisibilityFlow: Flow<Boolean> = bannerVisibilityChannel.asFlow()

    fun appPostCreated() {
        headersInteractor.initialize()

        gdprManager.init(dispatcherProvider.appScope)

        // Each call suspends in turn, so the order is: notice shown, final consent state,
        // advertising ID ready, then the listener, the premium value and ad start.
        dispatcherProvider.appScope.launch(dispatcherProvider.io) {

            gdprManager.showNotice()
            val gdprState = gdprManager.waitForFinalState()

            adsManager.waitForAdvertIdInitialized()
            waitForFinalStateCallback.gdprReady(gdprState)
            // Replaces the initial true with the actual ads-removed status; a later
            // onPremiumPurchased can set it back to true.
            hasPremiumChannel.offer(AdvtPlugin.getInstance().IsAdsRemoved())
            AdvtPlugin.getInstance().startAds()
            dataCommandExecutor.init(
                listOf(adConfigDataRetrievalCommand, analyticsConfigDataRetrievalCommand)
            )
            dataCommandExecutor.start()
            helpCenterManager.init()
            billingHelper.init(dispatcherProvider.appScope)
        }

        dispatcherProvider.appScope.launch(dispatcherProvider.io) {

            // Launched as a child so billing initialization runs concurrently with the migration
            // check below.
            launch { billingManager.init() }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                launch {
                    val needShowUpdateAlert = migrationManager.getNeedShowUpdateAlert()
                    when (needShowUpdateAlert) {
                        is IMigrationManager.NeedShowUpdateAlert.Yes -> {
                            val localization = needShowUpdateAlert.localization
                            // With no current activity the dialog is skipped and
                            // onUpdateAlertWasShown is not called, but tryToPrepareDataToMigration
                            // still runs.
                            activityProvider.activity?.let { activity ->
                                dispatcherProvider.appScope.launch(dispatcherProvider.main) {
                                    UpdateDialog(activity)
                                        .setMessage(localization.message)
                                        .setPositiveButton(localization.buttonText) { dialog, _ ->
                                            activity.openMarket(
                                                "https://app.adjust.com/3ck55jq",
                                                localization.errorOpeningPlayMarket
                                            )
                                            dialog.dismiss()
                                        }
                                        .show()
                                    // Runs right after show(), so the alert is recorded as shown
                                    // whether or not the user taps the button.
                                    migrationManager.onUpdateAlertWasShown()
                                }
                            }
                        }
                        is IMigrationManager.NeedShowUpdateAlert.No -> {
                            /*do nothing*/
                        }
                    }
                    // Runs after the alert decision for both Yes and No, without waiting for the
                    // dialog coroutine launched above.
                    migrationManager.tryToPrepareDataToMigration()
                }
            }
        }

        // STARTED work is moved to io in a coroutine, while STOPPED is handled synchronously on
        // whatever thread invokes the listener.
        appStateService.addListener {
            if (it == IAppStateRepository.State.STARTED) {
                dispatcherProvider.appScope.launch(dispatcherProvider.io) {
                    dataCommandExecutor.applicationDidBecomeActive()
                }
            }
            if (it == IAppStateRepository.State.STOPPED) {
                dataCommandExecutor.applicationDidEnterBackground()
            }
        }
    }

    fun doesFacebookHaveConsent(): Boolean {
        return gdprManager.doesVendorHaveConsent(Gdpr2ManagerApi.VendorId.Facebook)
    }

    /**
     * Reopens the consent preferences. The resulting final state is discarded here, and
     * waitForFinalStateCallback is not notified.
     */
    fun reviseConsentChoices() {
        dispatcherProvider.appScope.launch(dispatcherProvider.io) {
            gdprManager.showPreferences()
            gdprManager.waitForFinalState()
        }
    }

    fun setGdprListener(callback: IWaitForFinalStateCallback) {
        waitForFinalStateCallback = callback
    }

    fun canShowHelpCenter() = helpCenterManager.canShowUi()

    fun showHelpCenter() = helpCenterManager.show()

    fun showBanner() {
        bannerVisibilityChannel.offer(true)
    }

    fun hideBanner() {
        bannerVisibilityChannel.offer(false)
    }

    /**
     * The raw string is converted by InterstitialPlacement.fromString, the same conversion
     * showInterstitial uses.
     */
    fun hasInterstitial(rawPlacement: String): Boolean {
        val placement: AdvertisingApi.IInterstitialPlacement = InterstitialPlacement.fromString(rawPlacement)
        return interstitialManager.hasInterstitial(placement)
    }

    fun showInterstitial(rawPlacement: String) {
        val placement: AdvertisingApi.IInterstitialPlacement = InterstitialPlacement.fromString(rawPlacement)
        // The completion lambda is empty, so the show result is ignored.
        interstitialManager.show(placement){}
    }

    fun onPremiumPurchased() {
        hasPremiumChannel.offer(true)
    }

    /**
     * initialize and initAds run on every activity creation, so each new activity's lifecycle
     * scope is handed to the ad managers.
     */
    fun onActivityCreate(activity: AppCompatActivity, savedInstanceState: Bundle?) {
        appStateService.initialize()
        initAds(activity)
    }

    /**
     * The consent manager holds an activity only between resume and pause.
     */
    fun onActivityResume(activity: AppCompatActivity) {
        gdprManager.setActivity(activity)
    }

    fun onActivityPause(activity: AppCompatActivity) {
        gdprManager.clearActivity()
    }

    private fun initAds(activity: AppCompatActivity) {
        adsManager.init(activity.lifecycleScope)
        bannerManager.init(activity.lifecycleScope)
        interstitialManager.init(activity.lifecycleScope)
    }

    /**
     * If starting the view intent throws, for example because no app can handle the link, the
     * given message is shown as a long toast instead.
     */
    fun Context.openMarket(link: String, errorMessage: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(link)
                )
            )
        } catch (e: Exception) {
            Toast.makeText(
                this,
                errorMessage,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun init() {
        // does nothing
    }

    fun shouldShowReviseConsentButton(): Boolean {
        return true
    }

    /**
     * take(1) followed by singleOrNull yields the first emitted value, or null if the flow
     * completes without emitting, which falls back to false.
     */
    private suspend fun firstReviseConsentFlag() = gdprManager
        .shouldShowReviseConsentButtonFlow()
        .take(1)
        .map { it }
        .singleOrNull()
        ?: false
}
