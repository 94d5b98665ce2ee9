/*
 * Turns consent and remote ad configuration into ad SDK setup and an initialized flag. init
 * follows the publisher's personal-data permission to create or forget the advertising ID held by
 * the repository. onActivityCrated combines the AppLovin vendor status with the repository state
 * and starts the Amazon and AppLovin SDKs when a banner or interstitial config names
 * AD_NETWORK_ID. initializedStateFlow is shared state: it is set true by the SDK init callback,
 * and false when neither ad type uses this network or when the activity is destroyed. Both
 * collectors run until the caller's scope is cancelled.
 */
package com.garvolor.advertising_applovin

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.advertising_applovin.repository.IAdvertisingRepository
import com.garvolor.core.IBuildConfig
import com.garvolor.core.data.Result
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

internal class AdvertisingManager @Inject constructor(
    private val repository: IAdvertisingRepository,
    private val gdprManager: Gdpr2ManagerApi.IGdprManager,
    private val buildConfig: IBuildConfig,
) : AdvertisingApi.IAdvertisingManager {

    /**
     * Starts false; it is written by onActivityCrated, the SDK init callback and the destroy
     * observer.
     */
    override val initializedStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val advertIdFlow: Flow<String?> = repository.advertIdFlow

    override fun init(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // Each permission change switches the repository between holding and dropping the
            // advertising ID, so a later revocation clears it.
            gdprManager.canPublisherUsePersonalDataFlow()
                .collect { canUse ->
                    if (canUse) {
                        repository.initAdvertId()
                    } else {
                        repository.forgetAdvertId()
                    }
                }
        }
    }

    override fun onActivityCrated(coroutineScope: CoroutineScope, activity: AppCompatActivity) {
        coroutineScope.launch {
            // Re-evaluates on a change to either input; distinctUntilChanged stops equal repeated
            // values from re-running initSdk.
            combine(
                flow = gdprManager.getVendorStatusFlow(Gdpr2ManagerApi.VendorId.Applovin).distinctUntilChanged(),
                flow2 = repository.stateChannel.asFlow().distinctUntilChanged(),
                transform = { appLovinVendorStatus, config -> appLovinVendorStatus to config }
            )
                .collect { (status, appState) ->
                    val bannerIsEnabled =
                        appState.adsConfig.data?.bannerConfig?.adapterConfig?.adNetworkId == AD_NETWORK_ID
                    val interstitialIsEnabled =
                        appState.adsConfig.data?.interstitialConfig?.adapterConfig?.adNetworkId == AD_NETWORK_ID
                    // Example: a banner adNetworkId of 37 with a null interstitial config still
                    // enables. If both configs are absent, both comparisons with 37 are false and
                    // the flag is reset.
                    if (bannerIsEnabled || interstitialIsEnabled) {
                        initSdk(activity, status)
                    } else {
                        initializedStateFlow.value = false
                    }
                }
        }
    }

    override suspend fun waitForAdvertIdInitialized() {
        // Suspends until advertIdFlow emits its first value, null included, or returns if the flow
        // completes empty; the value itself is ignored.
        advertIdFlow
            .map { Unit }
            .take(1)
            .singleOrNull()
    }

    override suspend fun loadRemoteConfig(): Result<Unit> {
        // Callers learn only success or failure, because the payload is mapped to Unit.
        return repository.loadRemoteConfig().map { }
    }

    private fun initSdk(activity: AppCompatActivity, status: Gdpr2ManagerApi.GdprVendorStatus) {
        // Amazon
        AdRegistration.getInstance("YOUR_AMAZON_APP_ID", activity)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)

        val sdk: AppLovinSdk = AppLovinSdk.getInstance(activity.applicationContext)
        sdk.mediationProvider = "max"

        // Consent is set before initializeSdk so that the SDK starts with the current GDPR status.
        AppLovinPrivacySettings.setHasUserConsent(status.hasConsent, activity.applicationContext)

        val settings = AppLovinSdkSettings(activity.applicationContext)
        if (buildConfig.isDebug()) {
            settings.setVerboseLogging(true)
        }

        AppLovinSdk.getInstance(settings, activity.applicationContext)
            .initializeSdk(object : AppLovinSdk.SdkInitializationListener {
                // The flag turns true only when this callback runs, not when initSdk returns.
                override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
                    initializedStateFlow.value = true
                    listenForLifecycleCallbacks(activity)
                }
            })
    }

    private fun listenForLifecycleCallbacks(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // The observer removes itself so it fires once per registration, then marks the
                // SDK uninitialized until another init callback sets the flag again.
                activity.lifecycle.removeObserver(this)
                initializedStateFlow.value = false
            }
        })
    }

    companion object {
        const val AD_NETWORK_ID = 37
    }
}
