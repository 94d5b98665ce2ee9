/*
 * Bridges AppLovin MAX ad-view requests to the Google Mobile Ads native ad API and renders the
 * native ad as a rotated banner. initialize starts MobileAds once. loadAdViewAd then rewrites the
 * global request configuration, builds an AdRequest with network extras and starts an AdLoader
 * whose callbacks go to a NativeAdViewListener. When an ad arrives, that listener inflates a
 * NativeAdView layout and fills it with the ad's assets. It wraps the view in a rotated
 * FrameLayout sized from the shorter real screen side and hands the frame to MAX, storing the ad,
 * view and frame in fields that onDestroy later releases. Google failures, impressions, clicks,
 * opens and closes are forwarded to the MAX listener, with Google error codes mapped to MAX
 * errors.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.applovin.impl.sdk.utils.BundleUtils
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter.InitializationStatus
import com.applovin.mediation.adapter.MaxAdapter.OnCompletionListener
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdk.VERSION_CODE
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.garvolor.advertising_applovin.R
import com.garvolor.core_ui.removeFromParent

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * The mutable fields describe the most recent successful load, and mAdSize must be written before
 * createBannerContainer reads it.
 */
class GarvolorAdMobNativeBannerAdapter(private val sdk: AppLovinSdk) : MediationAdapterBase(sdk), MaxAdViewAdapter {

    /**
     * Flipped once by compareAndSet, so only the first initialize call starts MobileAds and later
     * calls just report the stored status.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Shorter side of the real display in pixels; it stays zero until an ad has loaded.
     */
    private var mAdSize : Int = 0
    /**
     * Null until initialize runs; getSdkVersion uses that null to choose its source, and
     * INITIALIZING may be seen until the Google callback fires.
     */
    private var status: InitializationStatus? = null
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null

    /**
     * The outermost frame handed to MAX as the ad view; onDestroy detaches it before destroying
     * the ad.
     */
    private var adContainer: FrameLayout? = null

    override fun initialize(
        parameters: MaxAdapterInitializationParameters?,
        activity: Activity?,
        onCompletionListener: OnCompletionListener?,
    ) {
        log("Initializing GarvolorAdMobNativeBannerAdapter...")

        // A concurrent or later caller takes the else branch and gets whatever status is stored at
        // that moment, which can still be null or INITIALIZING if the first call has not finished.
        if (initialized.compareAndSet( /* expect= */false,  /* update= */true)) {
            val applicationContext = getContext(activity)

            // A missing parameters object counts as false, so the path that waits for Google's
            // initialization callback is taken.
            val disableInitialization = parameters?.run {
                serverParameters.getBoolean("init_without_callback", false)
            } ?: false

            // Stops the Google SDK from initializing its own mediation adapters; it is called
            // before either initialize call.
            MobileAds.disableMediationAdapterInitialization(applicationContext)
            // In this mode completion is reported at once with DOES_NOT_APPLY, without waiting for
            // MobileAds to finish.
            if (disableInitialization) {
                status = InitializationStatus.DOES_NOT_APPLY
                MobileAds.initialize(applicationContext)
                onCompletionListener?.onCompletion(
                    status,
                    /* errorMessage= */null
                )
            } else {
                status = InitializationStatus.INITIALIZING
                MobileAds.initialize(
                    applicationContext,
                    object : OnInitializationCompleteListener {
                        override fun onInitializationComplete(status: com.google.android.gms.ads.initialization.InitializationStatus) {
                            // A missing MobileAds entry yields null, which is not READY, so the
                            // status becomes INITIALIZED_UNKNOWN.
                            val adapterStatus =
                                status.adapterStatusMap["com.google.android.gms.ads.MobileAds"]?.initializationState

                            log("Initialization complete with status $adapterStatus")
                            // The qualified name is needed because the callback's own parameter
                            // named status shadows the adapter field.
                            this@GarvolorAdMobNativeBannerAdapter.status =
                                if (AdapterStatus.State.READY == adapterStatus) InitializationStatus.INITIALIZED_SUCCESS else InitializationStatus.INITIALIZED_UNKNOWN

                            onCompletionListener?.onCompletion(this@GarvolorAdMobNativeBannerAdapter.status,null)
                        }
                    })
            }
        } else {
            onCompletionListener?.onCompletion(status, null)
        }
    }

    override fun getSdkVersion(): String? {
        return if (status != null) {
            MobileAds.getVersionString()
        } else {
            getAdapterVersion()
                .substring(
                    0, /* inclusive= */
                    getAdapterVersion().lastIndexOf('.')  /* exclusive= */
                )
        }
    }

    override fun onDestroy() {
        log("Destroy called for adapter $this")

        // The container is detached first and then the ad and its view are destroyed; every field
        // is nulled, so a second call does nothing.
        adContainer?.removeFromParent()
        adContainer = null

        nativeAd?.destroy()
        nativeAd = null
        nativeAdView?.destroy()
        nativeAdView = null
    }

    /**
     * Loads a Google native ad and delivers it to MAX as an ad view ad.
     */
    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters?,
        adFormat: MaxAdFormat?,
        activity: Activity?,
        listener: MaxAdViewAdapterListener?
    ) {
        // Without a listener there is nowhere to report a result, so the call returns silently;
        // missing parameters or format are reported as error code -1.
        if (listener == null) return
        if (parameters == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError(-1, "parameters are null"))
            return
        }
        if (adFormat == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError(-1, "adFormat is null"))
            return
        }

        val placementId = parameters.thirdPartyAdPlacementId

        // A valid bid response marks the load as bidding, which adds bidding extras and the ad
        // string in createAdRequestWithParameters.
        val isBiddingAd = AppLovinSdkUtils.isValidString(parameters.getBidResponse())
        val serverParameters = parameters.serverParameters
        // is_native only changes the log text below.
        val isNative = serverParameters?.getBoolean("is_native") ?: false

        log("Loading " + (if (isBiddingAd) "bidding " else "") + (if (isNative) "native " else "") + adFormat.label + " ad for placement id: " + placementId + "...")

        // This writes the process-wide MobileAds configuration, so it affects every later Google
        // request, not only this one.
        setRequestConfiguration(parameters)

        val applicationContext = getContext(activity)
        val request = createAdRequestWithParameters(
            isBiddingAd,
            adFormat,
            parameters,
            applicationContext
        )

        // AdChoices placement comes from local extras or defaults to top right; multiple images
        // are requested only for MREC.
        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.setAdChoicesPlacement(getAdChoicesPlacement(parameters))
        adOptionsBuilder.setRequestMultipleImages(adFormat == MaxAdFormat.MREC)

        // One object serves as both the native-ad callback and the AdListener, so load results and
        // lifecycle events reach the same MAX listener.
        val nativeAdListener = NativeAdViewListener(adFormat, listener, parameters, activity)
        val adLoader = AdLoader.Builder(applicationContext, placementId)
            .withNativeAdOptions(adOptionsBuilder.build())
            .forNativeAd(nativeAdListener)
            .withAdListener(nativeAdListener)
            .build()
        adLoader.loadAd(request)
    }

    /**
     * Falls back to the base class applicationContext when no activity is given.
     */
    private fun getContext(activity: Activity?): Context {
        return if (activity != null) activity.applicationContext else this.applicationContext
    }


    /**
     * Applies the child-directed treatment tag and the test device ids
     * to the global request configuration of the Google Mobile Ads SDK
     */
    private fun setRequestConfiguration(parameters: MaxAdapterParameters) {
        // Starts from the current configuration, so values set elsewhere are kept and only the
        // child-directed tag and test devices are overwritten.
        val requestConfigurationBuilder = MobileAds.getRequestConfiguration().toBuilder()

        // Null means the setting could not be read on a newer SDK, and the existing tag is then
        // left unchanged.
        val isAgeRestrictedUser = getPrivacySetting("isAgeRestrictedUser", parameters)
        if (isAgeRestrictedUser != null) {
            requestConfigurationBuilder.setTagForChildDirectedTreatment(if (isAgeRestrictedUser) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
        }

        val serverParameters = parameters.serverParameters
        val testDeviceIdsString = serverParameters?.getString("test_device_ids", null)
        // The list is split on commas, so "a,b" gives two ids; an empty or missing string leaves
        // the test devices unchanged.
        if (!TextUtils.isEmpty(testDeviceIdsString)) {
            val testDeviceIds = testDeviceIdsString!!.split(",".toRegex())
                .toTypedArray()
            requestConfigurationBuilder.setTestDeviceIds(listOf<String>(*testDeviceIds))
        }

        MobileAds.setRequestConfiguration(requestConfigurationBuilder.build())
    }

    /**
     * Calls the no-argument method named privacySetting on the runtime class of parameters by
     * reflection and casts the result to Boolean.
     */
    private fun getPrivacySetting(privacySetting: String, parameters: MaxAdapterParameters): Boolean? {
        var booleanValue: Boolean? = null
        try {
            val parameterObj: Any = parameters::class.java.getMethod(privacySetting)
                .invoke(parameters)!!
            booleanValue = parameterObj as Boolean
        } catch (exception: Exception) {
            // A missing method, a null result or a non-Boolean value lands here; the result is
            // false when the SDK version code is below the threshold and null otherwise.
            log("Error getting privacy setting $privacySetting with exception: ", exception)

            // Initialize with defaults if needed
            if (VERSION_CODE < 9140000) booleanValue = false
        }

        return booleanValue
    }

    /**
     * Collects every extra into one bundle registered under AdMobAdapter. Bidding adds
     * query_info_type, the adaptive size and the ad string, while any request may add the request
     * agent, placement_req_id, npa, rdp and max_ad_content_rating.
     */
    private fun createAdRequestWithParameters(
        isBiddingAd: Boolean,
        adFormat: MaxAdFormat,
        parameters: MaxAdapterParameters,
        context: Context
    ): AdRequest {
        val builder = AdRequest.Builder()

        // The constructor argument is only an initial capacity hint; the bundle can hold more
        // entries.
        val networkExtrasBundle = Bundle(6)
        val serverParameters = parameters.serverParameters

        if (isBiddingAd) {
            // V2 Bidding
            networkExtrasBundle.putString("query_info_type", "requester_type_2")

            // Pass the adaptive banner size when the publisher enabled adaptive banners
            if (VERSION_CODE >= 11000000 && adFormat.isAdViewAd) {
                // Only a String equal to "true" in any case enables this; a Boolean true value
                // does not match.
                val adaptiveBannerEnabled = parameters.localExtraParameters?.get("adaptive_banner")
                if (adaptiveBannerEnabled is String && "true".equals(adaptiveBannerEnabled, ignoreCase = true)) {
                    // For BANNER and LEADER this gives an anchored adaptive size across the
                    // display width, while MREC stays the fixed medium rectangle.
                    val adSize : AdSize? = adFormat.toAdSize(true,context)
                    if (adSize != null) {
                        networkExtrasBundle.putInt("adaptive_banner_w", adSize.width)
                        networkExtrasBundle.putInt("adaptive_banner_h", adSize.height)
                    }
                }
            }

            // Only response parameters carry a bid response, and the ad string is set only when it
            // is a valid string.
            if (parameters is MaxAdapterResponseParameters) {
                val adString = parameters.getBidResponse()
                if (AppLovinSdkUtils.isValidString(adString)) {
                    builder.setAdString(adString)
                }
            }
        }

        if (serverParameters != null) {
            // Defaults to true, so the request agent is set unless the server explicitly sends
            // false; with no server bundle no agent is set.
            if (serverParameters.getBoolean("set_mediation_identifier", true)) {
                builder.setRequestAgent("applovin")
            }
        }

        // A valid event id is forwarded so the Google request can be matched to this MAX request.
        val eventId = BundleUtils.getString("event_id", serverParameters)
        if (AppLovinSdkUtils.isValidString(eventId)) {
            networkExtrasBundle.putString("placement_req_id", eventId)
        }

        // Check user consent dialog state
        val sdk = getWrappingSdk()
        // npa is set only when the consent dialog applies and consent is explicitly false; an
        // unreadable setting (null) adds nothing.
        val configuration = sdk.configuration
        if ( configuration.consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES ) {
            val hasUserConsent = getPrivacySetting( "hasUserConsent", parameters )
            if ( hasUserConsent != null && !hasUserConsent ) {
                networkExtrasBundle.putString("npa", "1")
            }
        }

        // Check and apply consent set explicitly by the publisher (CCPA)
        if ( VERSION_CODE >= 91100 ) {
            // Do-not-sell sets rdp in the extras and also writes gad_rdp=1 synchronously to
            // default shared preferences; this code only ever writes 1, so the preference stays
            // after the setting turns false.
            val isDoNotSell = getPrivacySetting( "isDoNotSell", parameters )
            if ( isDoNotSell != null && isDoNotSell ) {
                networkExtrasBundle.putInt("rdp", 1)
                val defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences( context )
                defaultSharedPrefs.edit().putInt("gad_rdp", 1).commit()
            }
        }

        if (AppLovinSdk.VERSION_CODE >= 11000000) {
            val localExtraParameters = parameters.localExtraParameters
            // A non-String rating is dropped by the safe cast, so no rating is sent.
            val contentRating =
                (if (localExtraParameters != null) localExtraParameters["google_max_ad_content_rating"] else null) as? String

            if (contentRating != null) {
                networkExtrasBundle.putString("max_ad_content_rating", contentRating)
            }
        }

        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, networkExtrasBundle)

        return builder.build()
    }

    /**
     * BANNER and LEADER map to their fixed sizes or, when adaptive, to a current-orientation
     * anchored adaptive size whose width is the display width converted from pixels to dp. MREC
     * maps to the 300x250 medium rectangle, and any other format, including null, throws
     * IllegalArgumentException.
     */
    private fun MaxAdFormat?.toAdSize(isAdaptiveBanner: Boolean, context: Context): AdSize {
        if (this === MaxAdFormat.BANNER || this == MaxAdFormat.LEADER) {
            return if (isAdaptiveBanner) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay

                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, AppLovinSdkUtils.pxToDp(context, outMetrics.widthPixels))
            } else {
                if (this === MaxAdFormat.BANNER) AdSize.BANNER else AdSize.LEADERBOARD
            }
        } else if (this == MaxAdFormat.MREC) {
            return AdSize.MEDIUM_RECTANGLE
        } else {
            throw java.lang.IllegalArgumentException("Unsupported ad format: $this")
        }
    }

    /**
     * Only an Int equal to one of the four AdChoices constants is accepted; anything else, or an
     * SDK version code below the threshold, falls back to top right.
     */
    private fun getAdChoicesPlacement(parameters: MaxAdapterResponseParameters): Int {
        if (AppLovinSdk.VERSION_CODE >= 11000000) {
            val localExtraParameters = parameters.localExtraParameters
            val placementObj =
                if (localExtraParameters != null) localExtraParameters["admob_ad_choices_placement"] else null

            if (isValidAdChoicesPlacement(placementObj)) {
                return placementObj as Int
            }
        }

        return NativeAdOptions.ADCHOICES_TOP_RIGHT
    }

    private fun isValidAdChoicesPlacement(placementObj: Any?): Boolean {
        return placementObj is Int
                && (placementObj == NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
                || placementObj == NativeAdOptions.ADCHOICES_TOP_RIGHT
                || placementObj == NativeAdOptions.ADCHOICES_BOTTOM_LEFT
                || placementObj == NativeAdOptions.ADCHOICES_TOP_LEFT)
    }

    /**
     * Only the headline is required, because populateUnifiedNativeAdView hides every other missing
     * asset instead of failing.
     */
    private fun isValidNativeAd(nativeAd: NativeAd): Boolean {
        return (nativeAd.headline != null)
    }

    /**
     * Picks a MAX error category from the Google code, then builds an error with the category's
     * code and message plus Google's own code and message. Invalid request and request-id mismatch
     * both become BAD_REQUEST, missing app id and invalid ad string become INVALID_CONFIGURATION,
     * and unlisted codes become UNSPECIFIED.
     */
    private fun toMaxError(googleAdsError: AdError): MaxAdapterError {
        val code = googleAdsError.code
        val adapterError: MaxAdapterError
        when (code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> adapterError = MaxAdapterError.INTERNAL_ERROR
            AdRequest.ERROR_CODE_INVALID_REQUEST -> adapterError = MaxAdapterError.BAD_REQUEST

            AdRequest.ERROR_CODE_NETWORK_ERROR -> adapterError = MaxAdapterError.NO_CONNECTION
            AdRequest.ERROR_CODE_NO_FILL, AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> adapterError = MaxAdapterError.NO_FILL
            AdRequest.ERROR_CODE_APP_ID_MISSING, AdRequest.ERROR_CODE_INVALID_AD_STRING -> adapterError =
                MaxAdapterError.INVALID_CONFIGURATION
            AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH -> adapterError = MaxAdapterError.BAD_REQUEST
            else -> adapterError = MaxAdapterError.UNSPECIFIED
        }

        return MaxAdapterError(
            adapterError.errorCode,
            adapterError.errorMessage,
            code,
            googleAdsError.message
        )
    }

    /**
     * The layout must contain all eight ids and the native ad view as its root. Each view is
     * registered on the NativeAdView before assets are filled in, so the Google SDK can track
     * clicks on it. The headline is cut to 35 characters plus "...", so a 50-character headline
     * shows as 38 characters.
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set click views
        run {
            val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            adView.mediaView = mediaView

            val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
            adView.headlineView = headlineView

            val bodyView = adView.findViewById<TextView>(R.id.ad_body)
            adView.bodyView = bodyView

            val callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)
            adView.callToActionView = callToActionView

            val iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
            adView.iconView = iconView

            val priceView = adView.findViewById<TextView>(R.id.ad_price)
            adView.priceView = priceView

            val starRatingBar = adView.findViewById<RatingBar>(R.id.ad_stars)
            adView.starRatingView = starRatingBar

            val storeView = adView.findViewById<TextView>(R.id.ad_store)
            adView.storeView = storeView

            // Populate views with ad's assets
            headlineView.text = truncateString(nativeAd.headline, 35)

            val mediaContent = nativeAd.mediaContent
            if (mediaContent != null) {
                mediaView.setMediaContent(mediaContent)
            }

            // A missing body becomes INVISIBLE and keeps its space, whereas the icon, price, store
            // and rating use GONE and collapse.
            if (nativeAd.body == null) {
                bodyView.visibility = View.INVISIBLE
            } else {
                bodyView.visibility = View.VISIBLE
                bodyView.text = truncateString(nativeAd.body, 200)
            }

            if (nativeAd.callToAction == null) {
                callToActionView.visibility = View.INVISIBLE
            } else {
                callToActionView.visibility = View.VISIBLE
                // The call-to-action text auto-sizes between 8 and 18 dp in 1 dp steps so it fits
                // the button.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    callToActionView,
                    8, // min text size
                    18, // max text size
                    1, // granularity
                    TypedValue.COMPLEX_UNIT_DIP
                )
                // The call-to-action is capped at 15 characters before the ellipsis is added.
                callToActionView.text = truncateString(nativeAd.callToAction, 15)
            }

            val icon = nativeAd.icon
            if (icon != null) {
                iconView.setImageDrawable(icon.drawable)
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }

            if (nativeAd.price == null) {
                priceView.visibility = View.GONE
            } else {
                priceView.visibility = View.VISIBLE
                priceView.text = nativeAd.price
            }

            if (nativeAd.store == null) {
                storeView.visibility = View.GONE
            } else {
                storeView.visibility = View.VISIBLE
                storeView.text = nativeAd.store
            }

            val starRating = nativeAd.starRating
            if (starRating != null) {
                starRatingBar.rating = starRating.toFloat()
                starRatingBar.visibility = View.VISIBLE
            } else {
                starRatingBar.visibility = View.GONE
            }

            // setNativeAd comes last, after every asset view is registered and filled.
            adView.setNativeAd(nativeAd)
        }
    }

    /**
     * Nests container, rotatingContainer and sizedContainer. The first two are mAdSize squares,
     * and rotatingContainer is turned 90 degrees clockwise about its top-left corner, then shifted
     * right by its width so it maps back onto the square. The strip at its left edge therefore
     * shows as a band across the top: with mAdSize 1080 and a 315 px strip, the visible ad is 1080
     * px wide and 315 px tall, with text running downward.
     */
    private fun createBannerContainer(context: Context, adView: View): FrameLayout {
        // Create views
        val container = FrameLayout(context)
        val rotatingContainer = FrameLayout(context)
        val sizedContainer = FrameLayout(context)

        // Container
        val width = mAdSize
        container.setBackgroundColor(Color.TRANSPARENT)
        container.layoutParams = FrameLayout.LayoutParams(width, mAdSize)

        // Parent rotating container
        rotatingContainer.layoutParams = FrameLayout.LayoutParams(width, mAdSize)

        // Sized container, a 120dp wide strip at the start of the rotated frame
        val sizedContainerWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120f,
            sizedContainer.resources.displayMetrics
            ).toInt()
        // 120 dp converted to pixels and truncated, e.g. 240 px at density 2.0; the strip's height
        // is mAdSize, which becomes the visible width after rotation.
        val layoutParams = FrameLayout.LayoutParams(sizedContainerWidth, mAdSize)
        layoutParams.gravity = Gravity.START
        sizedContainer.layoutParams = layoutParams

        // Setup view transform offsets/pivots
        rotatingContainer.pivotX = 0f
        // Pivot at the origin makes the rotation turn around the top-left corner, which the
        // translation below then compensates for.
        rotatingContainer.pivotY = 0f
        rotatingContainer.translationX = width.toFloat()
        rotatingContainer.rotation = 90f

        // Add to parent
        container.addView(rotatingContainer)
        rotatingContainer.addView(sizedContainer)

        // Create transformed banner frame
        sizedContainer.addView(adView)

        return container
    }

    private fun getAdSize(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val outPoint = Point()
        // Determine the real screen size
        display.getRealSize(outPoint)

        // The real size includes system decorations, and taking the minimum gives the same value
        // in either orientation, e.g. 1080 for a 1080x2400 screen.
        return min(outPoint.x, outPoint.y)
    }

    /**
     * Null or short values pass through unchanged, and a value exactly at the limit gets no
     * ellipsis.
     */
    private fun truncateString(value: String?, length: Int): String? {
        if ((value != null) && (value.length > length)) {
            val result = value.substring(0, length)
            return "$result..."
        }
        return value
    }

    /**
     * getSdkVersion derives its pre-initialization value from this string.
     */
    override fun getAdapterVersion(): String {
        return "0.0.0.1"
    }

    /**
     * The activity is held weakly so a pending load does not keep it alive; if it is gone when the
     * ad arrives, the load is reported as failed.
     */
    private inner class NativeAdViewListener(private val adFormat: MaxAdFormat?,
                                             private val listener: MaxAdViewAdapterListener?,
                                             parameters: MaxAdapterResponseParameters?,
                                             activity: Activity?) : AdListener(), NativeAd.OnNativeAdLoadedListener {
        val placementId : String? = parameters?.thirdPartyAdPlacementId
        val activityRef = WeakReference(activity)
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            log("Native " + adFormat?.label + " ad loaded: " + placementId)
            // A rejected ad is destroyed here because it is never handed to MAX or stored for
            // onDestroy.
            if (!isValidNativeAd(nativeAd)) {
                log("Native " + adFormat?.label + " ad failed to load: Google native ad is missing one or more required assets")
                listener?.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)

                nativeAd.destroy()
                return
            }

            val activity = activityRef.get() ?: run {
                listener?.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)

                nativeAd.destroy()
                return
            }

            // Calculate ad size for getting the view container and ensuring rotation transform aligns to layout
            mAdSize = getAdSize(activity)
            val context: Context = activity

            val inflater = LayoutInflater.from(context)
            // Inflating with a null parent ignores the root's XML layout params, so when it is
            // added to the strip it gets FrameLayout defaults and fills it; the cast throws if the
            // root is not a NativeAdView.
            val adView: NativeAdView = inflater.inflate(R.layout.ad_banner_constraint, null) as NativeAdView

            populateUnifiedNativeAdView(nativeAd, adView)
            val frame = createBannerContainer(context, adView)
            frame.setBackgroundColor(Color.TRANSPARENT)

            // The new ad, view and frame replace the fields, so onDestroy releases the ones from
            // the latest load.
            nativeAdView = adView
            this@GarvolorAdMobNativeBannerAdapter.nativeAd = nativeAd
            adContainer = frame

            // The response id serves as the creative id and is sent as extra info only when it is
            // valid and the SDK version code meets the threshold.
            val responseInfo = nativeAd.responseInfo
            val creativeId = responseInfo?.responseId

            if (AppLovinSdk.VERSION_CODE >= 9150000 && AppLovinSdkUtils.isValidString(creativeId)) {
                val extraInfo = Bundle(1)
                extraInfo.putString("creative_id", creativeId)

                listener?.onAdViewAdLoaded(frame, extraInfo)
            } else {
                listener?.onAdViewAdLoaded(frame)
            }
        }

        // Google Ad Listener
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // Google load errors are converted by toMaxError so MAX receives both its own category
            // and Google's original code.
            val adapterError = toMaxError(loadAdError)
            log("Native " + adFormat?.label + " ad (" + placementId + ") failed to load with error: " + adapterError)
            listener?.onAdViewAdLoadFailed(adapterError)
        }

        /**
         * Google impressions map to MAX display, and opened and closed events below map to
         * expanded and collapsed.
         */
        override fun onAdImpression() {
            log("Native " + adFormat?.label + " ad shown")
            listener?.onAdViewAdDisplayed()
        }

        override fun onAdClicked() {
            log("Native " + adFormat?.label + " ad clicked")
            listener?.onAdViewAdClicked()
        }

        override fun onAdOpened() {
            log("Native " + adFormat?.label + " ad opened")
            listener?.onAdViewAdExpanded()
        }

        override fun onAdClosed() {
            log("Native " + adFormat?.label + " ad closed")
            listener?.onAdViewAdCollapsed()
        }
    }
}
