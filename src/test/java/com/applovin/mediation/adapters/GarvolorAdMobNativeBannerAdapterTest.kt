/*
 * Unit tests for the native banner adapter under Robolectric. The first initializes the adapter,
 * loads a banner and checks that each native asset reaches its view, then drives display, click,
 * dialog and dismiss and expects the matching listener events in order, ending with destroy
 * detaching the view. The second checks that a malformed ad unit id and an ad lacking a headline
 * come back as MAX errors.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapter.InitializationStatus
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.sdk.AppLovinSdk
import com.garvolor.advertising_applovin.R
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GarvolorAdMobNativeBannerAdapterTest {

    /**
     * JUnit creates a new test class instance per test, so each test gets its own activity,
     * adapter and listener.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adapter = GarvolorAdMobNativeBannerAdapter(AppLovinSdk.getInstance(activity))
    private val listener = PrintingListener()

    /**
     * Adapter callbacks are posted to the main looper; draining it makes them happen before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun load(placementId: String) {
        adapter.loadAdViewAd(ExampleParameters(placementId), MaxAdFormat.BANNER, activity, listener)
        idle()
    }

    @Test
    fun initializesAndDeliversAFilledNativeBannerWithItsEvents() {
        var status: InitializationStatus? = null
        // The status is captured from the callback and checked only after idle, when
        // initialization has finished.
        adapter.initialize(ExampleParameters(""), activity) { s, _ -> status = s }
        idle()
        assertEquals(InitializationStatus.INITIALIZED_SUCCESS, status)

        load("ca-app-pub-1234567890/1111111111")
        // The !! fails the test with an exception if the load reported no view.
        val view = listener.view!!
        assertEquals("Ad placeholder", view.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertEquals("Open", view.findViewById<Button>(R.id.ad_call_to_action).text.toString())
        assertEquals("Free", view.findViewById<TextView>(R.id.ad_price).text.toString())
        assertEquals("Google Play", view.findViewById<TextView>(R.id.ad_store).text.toString())
        assertEquals(4.5f, view.findViewById<RatingBar>(R.id.ad_stars).rating)
        // One child means the media content was placed inside the MediaView.
        assertEquals(1, view.findViewById<MediaView>(R.id.ad_media).childCount)
        assertNotNull(view.findViewById<android.widget.ImageView>(R.id.ad_app_icon).drawable)

        // Attaching the view to the window and idling produces the displayed event.
        activity.setContentView(view)
        idle()
        // Clicking the headline opens a dialog; the test then dismisses the newest one, which must
        // come after the click for expanded to be recorded before collapsed.
        view.findViewById<TextView>(R.id.ad_headline).performClick()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // drop(1) skips the first entry, the loaded callback, leaving only the interaction events.
        assertEquals(listOf("onAdViewAdDisplayed", "onAdViewAdClicked", "onAdViewAdExpanded", "onAdViewAdCollapsed"),
            listener.calls.drop(1))

        adapter.onDestroy()
        // Destroy must detach the ad view from its parent, so it is no longer in the activity's
        // layout.
        assertEquals(null, view.parent)
    }

    @Test
    fun rejectedLoadsAreReportedAsMaxErrors() {
        // Google's invalid-request error (malformed ad unit id) becomes BAD_REQUEST
        load("not-an-ad-unit")
        // error!! fails with an exception if the bad id produced no failure; only the error code
        // is compared here.
        assertEquals(MaxAdapterError.BAD_REQUEST.errorCode, listener.error!!.errorCode)

        // an ad without a headline is refused as INVALID_CONFIGURATION
        val noHeadline = object : NativeAd() {
            // Every asset but the body is null, so the only thing this ad lacks that the first
            // test required is the headline.
            override fun getHeadline(): String? = null
            override fun getBody() = "body"
            override fun getCallToAction(): String? = null
            override fun getIcon(): Image? = null
            override fun getPrice(): String? = null
            override fun getStore(): String? = null
            override fun getStarRating(): Double? = null
            override fun getMediaContent(): MediaContent? = null
            override fun getResponseInfo(): ResponseInfo? = null
            override fun destroy() = Unit
        }
        // The nested listener class is reached by its binary name with a dollar sign, since the
        // test can't name it directly.
        val listenerClass = Class.forName(GarvolorAdMobNativeBannerAdapter::class.java.name + "\$NativeAdViewListener")
        // Its single constructor is made accessible and given the adapter, format, listener,
        // parameters and activity in that order; a change to that constructor breaks this lookup.
        val adListener = listenerClass.declaredConstructors.single().apply { isAccessible = true }
            .newInstance(adapter, MaxAdFormat.BANNER, listener, ExampleParameters("ca-app-pub-1/2"), activity)
        (adListener as NativeAd.OnNativeAdLoadedListener).onNativeAdLoaded(noHeadline)
        // The shared listener's error field was set by the first load, so this check passes only
        // if the direct callback replaced it with INVALID_CONFIGURATION.
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION, listener.error)
    }
}
