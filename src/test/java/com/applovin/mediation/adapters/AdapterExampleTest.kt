/*
 * Runs the banner adapter end to end under Robolectric, standing in for the AppLovin SDK.
 * ExampleParameters feeds the adapter the placement id and fixed consent and age flags through
 * both MAX parameter interfaces, and PrintingListener keeps every callback as text in order. The
 * test initializes the adapter, loads a BANNER, drains the main looper after each async step so
 * posted callbacks run, and expects exactly one loaded callback.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the MAX SDK hands an adapter (public: the adapter reads the consent flags by reflection). */
class ExampleParameters(
    private val placementId: String,
    private val server: Bundle = Bundle(),
    private val local: Map<String, Any> = emptyMap(),
    private val consent: Boolean? = true,
) : MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
    /**
     * Server and local extras default to empty, so the adapter sees no extra settings unless a
     * test passes them.
     */
    override fun getServerParameters() = server
    override fun getLocalExtraParameters() = local
    /**
     * Consent defaults to true while age restriction and do-not-sell stay false, so the default
     * case is a consented adult user.
     */
    override fun hasUserConsent() = consent
    override fun isAgeRestrictedUser(): Boolean? = false
    override fun isDoNotSell(): Boolean? = false
    /**
     * The placement id is the ad unit the adapter loads; an empty string is passed for
     * initialization, where no ad is requested.
     */
    override fun getThirdPartyAdPlacementId() = placementId
    override fun getBidResponse(): String? = null
}

/** Records (and prints) what the adapter reports to MAX. */
class PrintingListener : MaxAdViewAdapterListener {
    val calls = mutableListOf<String>()
    var view: View? = null
    var error: MaxAdapterError? = null
    /**
     * Each callback is added to calls before printing, so tests can check the exact order of
     * events.
     */
    private fun call(text: String) = calls.add(text).also { println("listener: $text") }
    /**
     * The one-argument load callback forwards with null extras, so either form leaves one entry
     * and sets view once.
     */
    override fun onAdViewAdLoaded(adView: View) = onAdViewAdLoaded(adView, null)
    override fun onAdViewAdLoaded(adView: View, extraInfo: Bundle?) {
        view = adView
        call("onAdViewAdLoaded(${adView.javaClass.simpleName}, $extraInfo)")
    }
    override fun onAdViewAdLoadFailed(error: MaxAdapterError) {
        this.error = error
        call("onAdViewAdLoadFailed($error)")
    }
    override fun onAdViewAdDisplayed() { call("onAdViewAdDisplayed") }
    override fun onAdViewAdClicked() { call("onAdViewAdClicked") }
    override fun onAdViewAdExpanded() { call("onAdViewAdExpanded") }
    override fun onAdViewAdCollapsed() { call("onAdViewAdCollapsed") }
}

/**
 * The README's example: does the AppLovin SDK's part for the custom network adapter. It loads the
 * adapter by class name, initializes it, loads a BANNER ad view and prints what the listener gets.
 * Run: mvn -B test -Dtest=AdapterExampleTest
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdapterExampleTest {

    @Test
    fun loadsABannerThroughTheAdapter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = AppLovinSdk.getInstance(activity)
        // The adapter is found by class name and built through its AppLovinSdk constructor, the
        // same way MAX instantiates mediation adapters.
        val adapter = Class.forName("com.applovin.mediation.adapters.GarvolorAdMobNativeBannerAdapter")
            .getConstructor(AppLovinSdk::class.java).newInstance(sdk) as MaxAdViewAdapter

        // The status callback only prints here; this test doesn't assert on the initialization
        // result.
        adapter.initialize(ExampleParameters(""), activity) { status, message ->
            println("initialize: $status ${message ?: ""}")
        }
        // Initialization finishes through callbacks posted to the main looper, so idling it lets
        // them run before loading.
        shadowOf(Looper.getMainLooper()).idle()
        println("sdk version ${adapter.sdkVersion}, adapter version ${adapter.adapterVersion}")

        val listener = PrintingListener()
        adapter.loadAdViewAd(ExampleParameters("ca-app-pub-1234567890/1111111111"), MaxAdFormat.BANNER, activity, listener)
        // The load result also arrives on the main looper and would not reach the listener without
        // this idle.
        shadowOf(Looper.getMainLooper()).idle()

        // single() throws unless exactly one callback arrived, so a failed load or any extra event
        // fails the test.
        assertTrue(listener.calls.single().startsWith("onAdViewAdLoaded"))
        adapter.onDestroy()
    }
}
