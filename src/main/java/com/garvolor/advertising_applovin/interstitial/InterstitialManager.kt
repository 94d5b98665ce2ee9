/*
 * Loads and shows an AppLovin MAX interstitial, driven by a remote config that is dropped while
 * the user has premium. init merges the subscription state with the repository's config into
 * configStateFlow. onActivityCreated collects that flow, building an ad for the activity on a
 * non-null config and releasing it on null. Each new ad first waits for an Amazon ad request to
 * finish, then loads through MAX, and failed loads retry after growing delays on the main looper.
 * show runs the ad only when all its checks pass, and the listener reports the outcome to the
 * stored callback.
 */
package com.garvolor.advertising_applovin.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdkUtils
import com.garvolor.advertising_applovin.AdvertisingManager
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.advertising_applovin.data.response.IInterstitialConfigResponseModel
import com.garvolor.advertising_applovin.repository.IAdvertisingRepository
import com.garvolor.logger.L
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

class InterstitialManager @Inject constructor(
    private val repository: IAdvertisingRepository,
    private val advertisingManager: AdvertisingApi.IAdvertisingManager,
    private val subscriptionRepository: AdvertisingApi.ISubscriptionRepository,
) : AdvertisingApi.IInterstitialManager {
    /**
     * The single ad in use; null until a config arrives and again after release.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * The caller waiting on the current display; cleared once it gets closed, failed or skipped.
     */
    private var showCallback: AdvertisingApi.IInterstitialManager.Callback? = null
    /**
     * True only between the observed activity's ON_RESUME and ON_PAUSE, so ads are not shown over
     * a paused screen.
     */
    private var canShow: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set by show and reset by hide, display failure or release, so a second show during a display
     * is skipped.
     */
    private var isShowing: AtomicBoolean = AtomicBoolean(false)

    /**
     * Placement raw values allowed by the latest config; replaced whole on each launch.
     */
    private var positions: ArrayList<String> = ArrayList()
    /**
     * Null means no ad should exist, either because the user has premium or because no matching
     * config is available.
     */
    private val configStateFlow = MutableStateFlow<IInterstitialConfigResponseModel?>(null)

    private val updateHandler = Handler(Looper.getMainLooper())
    /**
     * Posted on load failure; reloads only if the ad is not already ready, so a late retry does
     * not reload a loaded ad.
     */
    private val handlerCallback = { if (interstitialAd?.isReady != true) interstitialAd?.loadAd() }
    private var retryAttempt: AtomicInteger = AtomicInteger(0)

    /**
     * The config stream is only read after the advertising manager reports initialized;
     * transformLatest drops the old stream when that flag changes, and a false flag yields null. A
     * config for another ad network is logged as non-fatal and becomes null. While hasPremium is
     * true, the combined value is null whatever the config.
     */
    override fun init(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            subscriptionRepository.getState()
                .map { it.hasPremium }
                .distinctUntilChanged()
                .combine(
                    advertisingManager.initializedStateFlow
                        .transformLatest { emitAll(if (it) repository.stateChannel.asFlow() else flowOf(null)) }
                        .map { state ->
                            // Only a config for ad network 37 is accepted
                            state?.adsConfig?.data?.let { data ->
                                data.interstitialConfig?.takeIf { config -> config.adapterConfig.adNetworkId == AdvertisingManager.AD_NETWORK_ID }
                                    ?: L.nonFatal(Exception("InterstitialManager no config!")).let { null }
                            }
                        }
                        .distinctUntilChanged()
                ) { hasPremium, config -> if (hasPremium) null else config }
                .collect { configStateFlow.value = it }
        }
    }

    /**
     * Every config change re-runs launch, and a null config tears the ad down.
     */
    override fun onActivityCreated(coroutineScope: CoroutineScope, activity: AppCompatActivity) {
        coroutineScope.launch {
            configStateFlow.collect { config -> config?.let { launch(it, activity) } ?: release() }
        }
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                canShow.set(true)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                canShow.set(false)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Releasing on destroy keeps the ad from outliving its activity, and removing the
                // observer stops further lifecycle calls.
                release()
                activity.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * Checks the same placement and readiness rules as show, but not canShow or isShowing.
     */
    override fun hasInterstitial(placement: AdvertisingApi.IInterstitialPlacement): Boolean =
        positions.contains(placement.rawValue) && interstitialAd?.isReady == true

    /**
     * Checks run in order: placement allowed, ad exists and is ready, activity resumed, nothing
     * showing. Any failure calls skipped at once; otherwise the callback is kept until a listener
     * event or release ends the display.
     */
    override fun show(placement: AdvertisingApi.IInterstitialPlacement, callback: AdvertisingApi.IInterstitialManager.Callback) {
        if (!positions.contains(placement.rawValue)) return callback.skipped()
        interstitialAd?.let {
            if (!it.isReady) return callback.skipped()
            if (!canShow.get()) return callback.skipped()
            if (isShowing.get()) return callback.skipped()
            isShowing.set(true)
            showCallback = callback
            it.showAd()
        } ?: callback.skipped()
    }

    /**
     * Adapts a single close action: failed, closed and skipped all end in onClosed, while shown
     * and clicks are ignored.
     */
    override fun show(placement: AdvertisingApi.IInterstitialPlacement, onClosed: () -> Unit) {
        show(placement, object : AdvertisingApi.IInterstitialManager.Callback {
            override fun shown() = Unit
            override fun failed() = onClosed()
            override fun onClicked() = Unit
            override fun closed() = onClosed()
            override fun skipped() = onClosed()
        })
    }

    /**
     * Positions are updated on every config, even when the existing ad is kept.
     */
    private fun launch(config: IInterstitialConfigResponseModel, activity: Activity) {
        positions = ArrayList(config.allowedPositions)
        val adUnitId = config.adapterConfig.adUnitId
        if (interstitialAd?.adUnitId != adUnitId && interstitialAd?.activity != activity) {
            release()
            interstitialAd = MaxInterstitialAd(config.adapterConfig.adUnitId, activity).apply {
                setListener(maxAdListener)
                // The MAX load is deferred to firstLoadAd, which starts it only after the Amazon
                // request answers.
                firstLoadAd(activity.applicationContext)
            }
        }
    }

    /**
     * On success and on failure alike, the Amazon result is attached to the ad as a local extra
     * before loadAd, so MAX loads once either way. The callbacks read the field at that moment, so
     * nothing loads if the ad was released meanwhile.
     */
    private fun firstLoadAd(context: Context) {
        val request = DTBAdRequest()
        val uuid: String = if (AppLovinSdkUtils.isTablet(context)) "YOUR_AMAZON_TABLET_SLOT_ID" else "YOUR_AMAZON_PHONE_SLOT_ID"
        request.setSizes(DTBAdSize.DTBInterstitialAdSize(uuid))
        request.loadAd(object : DTBAdCallback {
            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                interstitialAd?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                interstitialAd?.loadAd()
            }

            override fun onFailure(adError: AdError) {
                interstitialAd?.setLocalExtraParameter("amazon_ad_error", adError)
                interstitialAd?.loadAd()
            }
        })
    }

    private val maxAdListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            // A successful load restarts the retry backoff.
            retryAttempt.set(0)
        }

        // The next ad starts loading before the caller is told the current one closed.
        override fun onAdHidden(ad: MaxAd) {
            interstitialAd?.loadAd()
            showCallback?.closed()
            showCallback = null
            isShowing.set(false)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            // The delay is 2 to the power of the attempt count, in seconds, capped at 6 attempts.
            // The first failure waits 2 s and the third 8 s; the seventh and later failures wait
            // 64 s.
            val count = retryAttempt.incrementAndGet().coerceAtMost(6)
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(count).toLong())
            updateHandler.postDelayed(handlerCallback, delayMillis)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            // A failed display also triggers a reload, and failed is reported instead of closed.
            interstitialAd?.loadAd()
            showCallback?.failed()
            showCallback = null
            isShowing.set(false)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            showCallback?.shown()
        }

        override fun onAdClicked(ad: MaxAd) {
            showCallback?.onClicked()
        }
    }

    /**
     * Cancels pending retry loads before destroying the ad. A caller still waiting on a display is
     * told skipped, so its callback does not hang.
     */
    private fun release() {
        updateHandler.removeCallbacksAndMessages(null)
        interstitialAd?.destroy()
        interstitialAd?.setListener(null)
        interstitialAd = null
        isShowing.set(false)
        showCallback?.skipped()
        showCallback = null
    }
}
