/*
 * Keeps at most one AppLovin MAX banner view alive and shows it only to non-premium users once the
 * ad SDK is initialized. The first coroutine in init merges premium status with the repository's
 * banner config into configStateFlow, keeping the config only when it targets the expected ad
 * network. initBanner collects that flow: it builds and loads a view when a config is present and
 * releases it when the config is null. Before each MAX load, an Amazon bid request runs, and its
 * response or error is attached to the view. The second coroutine in init applies showBanner and
 * hideBanner to the view, but only after the first ad has loaded.
 */
package com.garvolor.advertising_applovin.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.garvolor.advertising_applovin.AdvertisingManager
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.advertising_applovin.data.response.IBannerConfigResponseModel
import com.garvolor.advertising_applovin.repository.IAdvertisingRepository
import com.garvolor.core_ui.gone
import com.garvolor.core_ui.removeFromParent
import com.garvolor.core_ui.show
import com.garvolor.logger.L
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

internal class BannerManager @Inject constructor(
	private val repository: IAdvertisingRepository,
	private val advertisingManager: AdvertisingApi.IAdvertisingManager,
	private val subscriptionRepository: AdvertisingApi.ISubscriptionRepository
) : AdvertisingApi.IBannerManager {

	/**
	 * Null whenever no banner exists; the Amazon callbacks and the visibility code act on
	 * whichever view is held at the moment they run.
	 */
	override val bannerViewFlow = MutableStateFlow<MaxAdView?>(null)

	private val configStateFlow = MutableStateFlow<IBannerConfigResponseModel?>(null)
	/**
	 * Requested visibility from showBanner/hideBanner; starts hidden.
	 */
	private val isBannerVisibilityFlow = MutableStateFlow(false)
	/**
	 * Flipped to true by the first successful MAX load and never reset, so the visibility
	 * collector in init stays idle until then.
	 */
	private val isFirstAdLoadedFlow = MutableStateFlow(false)

	//region IBannerManager

	override fun init(coroutineScope: CoroutineScope) {
		coroutineScope.launch {
			// combine waits for both flows to emit once, then yields null for premium users, which
			// makes initBanner release the banner.
			combine(
				subscriptionRepository.getState().map { it.hasPremium }.distinctUntilChanged(),
				advertisingManager
					.initializedStateFlow
					.transformLatest {
						emitAll(
							if (it) {
								// transformLatest cancels this collection if initialization later
								// emits false.
								repository.stateChannel.asFlow()
							} else {
								flowOf(null)
							}
						)
					}
					.map {
						// Missing data gives null silently, while a missing banner config or one
						// for another ad network gives null and reports a non-fatal.
						it?.adsConfig?.data?.let { data ->
							data.bannerConfig?.takeIf { config ->
								config.adapterConfig.adNetworkId == AdvertisingManager.AD_NETWORK_ID
							} ?: run {
								L.nonFatal(Exception("BannerManager no config!"))
								null
							}
						}
					}
					.distinctUntilChanged()
			) { isPremiumUser, bannerConfig ->
				bannerConfig.takeIf { !isPremiumUser }
			}.collect {
				configStateFlow.value = it
			}
		}
		coroutineScope.launch {
			isFirstAdLoadedFlow
				.transformLatest {
					emitAll(
						if (it) {
							// Re-emits on every change to either flow, so a newly created view
							// immediately receives the current visibility.
							combine(
								isBannerVisibilityFlow,
								bannerViewFlow
							) { isVisible, bannerView ->
								isVisible to bannerView
							}
						} else {
							emptyFlow()
						}
					)
				}.collect { (isBannerVisibility, bannerView) ->
					if (isBannerVisibility) {
						bannerView?.show()
						bannerView?.startAutoRefresh()
					} else {
						bannerView?.gone()
						bannerView?.stopAutoRefresh()
					}
				}
		}
	}

	override fun initBanner(
		coroutineScope: CoroutineScope,
		activity: AppCompatActivity,
		container: ViewGroup,
		widthPx: Int,
		heightPx: Int,
	) {
		coroutineScope.launch {
			configStateFlow.collect { config ->
				if (config != null) {
					// Calls the private launch below, not the coroutine builder.
					launch(
						config = config,
						container = container,
						widthPx = widthPx,
						heightPx = heightPx
					)
				} else {
					release()
				}
			}
		}

		// The pause and resume handlers act only while the banner is requested visible, so auto
		// refresh stops in the background without changing the requested state.
		activity.lifecycle.addObserver(object : LifecycleObserver {
			@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
			fun onResume() {
				showBannerIfNeed()
			}

			@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
			fun onPause() {
				hideBannerIfNeed()
			}

			@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
			fun onDestroy() {
				release()
				activity.lifecycle.removeObserver(this)
			}
		})
	}

	override fun hideBanner() {
		isBannerVisibilityFlow.value = false
	}

	override fun showBanner() {
		isBannerVisibilityFlow.value = true
	}

	//endregion

	//region Private

	private fun showBannerIfNeed() {
		if (isBannerVisibilityFlow.value) {
			bannerViewFlow.value?.also {
				it.show()
				it.startAutoRefresh()
			}
		}
	}

	private fun hideBannerIfNeed() {
		if (isBannerVisibilityFlow.value) {
			bannerViewFlow.value?.also {
				it.gone()
				it.stopAutoRefresh()
			}
		}
	}

	private fun launch(
		config: IBannerConfigResponseModel,
		container: ViewGroup,
		widthPx: Int,
		heightPx: Int
	) {
		val adUnitId: String = config.adapterConfig.adUnitId

		// A new view is built only when the ad unit differs and the view is not already in this
		// container; with no current view, both checks pass because null differs from each.
		if (bannerViewFlow.value?.adUnitId != adUnitId && bannerViewFlow.value?.parent != container) {
			release()
			bannerViewFlow.value = MaxAdView(adUnitId, container.context).apply {
				setListener(maxAdListener)
				layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)
				// Starts hidden; the visibility collector in init or onResume reveals it.
				gone()
			}
			loadAd(container.context)
		}
	}

	private fun loadAd(context: Context) {
		val (maxAdFormat: MaxAdFormat, amazonSlotId: String) =
			if (AppLovinSdkUtils.isTablet(context)) {
				MaxAdFormat.LEADER to "AMAZON_BANNER_TABLET_SLOT_ID"
			} else {
				MaxAdFormat.BANNER to "AMAZON_BANNER_SLOT_ID"
			}

		val slotSize: AppLovinSdkUtils.Size = maxAdFormat.size

		val dtbAdSize: DTBAdSize =
			DTBAdSize(slotSize.width, slotSize.height, amazonSlotId)

		val dtbAdRequest: DTBAdRequest = DTBAdRequest()

		dtbAdRequest.setSizes(dtbAdSize)

		// The MAX load proceeds on either outcome, carrying the bid response or the error as a
		// local extra.
		dtbAdRequest.loadAd(object : DTBAdCallback {
			override fun onFailure(adError: AdError) {
				bannerViewFlow.value?.setLocalExtraParameter("amazon_ad_error", adError)
				bannerViewFlow.value?.loadAd()
			}

			override fun onSuccess(dtbAdResponse: DTBAdResponse) {
				bannerViewFlow.value?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
				bannerViewFlow.value?.loadAd()
			}
		})
	}

	private fun release() {
		// Does nothing without a view; clearing the flow last lets init's visibility combine emit
		// a null view.
		bannerViewFlow.value?.destroy()
		bannerViewFlow.value?.removeFromParent()
		bannerViewFlow.value?.setListener(null)
		bannerViewFlow.value = null
	}

	private val maxAdListener = object : MaxAdViewAdListener {
		override fun onAdLoaded(ad: MaxAd?) {
			// Only the first load matters, so later loads write nothing.
			if (!isFirstAdLoadedFlow.value) {
				isFirstAdLoadedFlow.value = true
			}
		}

		override fun onAdDisplayed(ad: MaxAd?) = Unit

		override fun onAdHidden(ad: MaxAd?) = Unit

		override fun onAdClicked(ad: MaxAd?) = Unit

		override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) = Unit

		override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) = Unit

		override fun onAdExpanded(ad: MaxAd?) = Unit

		override fun onAdCollapsed(ad: MaxAd?) = Unit
	}

	//endregion
}
