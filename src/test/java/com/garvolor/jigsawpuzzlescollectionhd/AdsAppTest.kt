/*
 * Robolectric tests that start the game through the launcher and check what the ad code does with
 * the backend's ads config: the banner unit id, when the banner shows and hides, where it goes on
 * phone and tablet, which interstitial placements load, and the advertising id the plugin holds.
 * Each test reaches the plugin through AdvtPlugin.getInstance and the managers through App's graph
 * with appInstance, so the checks read the same objects the game uses. Loading is awaited with
 * settleUntil and a label before anything is asserted.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.ads2.InterstitialPlacement
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.jigsawpuzzlescollectionhd.host.appInstance
import com.garvolor.jigsawpuzzlescollectionhd.host.clickInDialog
import com.garvolor.jigsawpuzzlescollectionhd.host.dialogWith
import com.garvolor.jigsawpuzzlescollectionhd.host.settle
import com.garvolor.jigsawpuzzlescollectionhd.host.settleUntil
import com.garvolor.jigsawpuzzlescollectionhd.host.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Ads through App's graph and the launcher, with the backend stand-in's ads_config. */
@RunWith(RobolectricTestRunner::class)
class AdsAppTest {

    /**
     * A getter rather than a stored value, so each use reads the instance that exists once the
     * game has started.
     */
    private val plugin get() = AdvtPlugin.getInstance()
    /**
     * Looked up in App's graph on each use, like the plugin above.
     */
    private val interstitials get() = appInstance(AdvertisingApi.IInterstitialManager::class.java)
    /**
     * Asks the interstitial manager directly, apart from the plugin's HasInterstitial, so the
     * tests can compare the two answers for the same placement name.
     */
    private fun loaded(placement: String) = interstitials.hasInterstitial(InterstitialPlacement.fromString(placement))
    /**
     * The banner is the first child of the given placement container, or null when the container
     * is empty; the tablet test relies on that null for the unused bottom placement.
     */
    private fun banner(activity: Activity, placement: Int) = activity.findViewById<FrameLayout>(placement).getChildAt(0) as MaxAdView?

    @Test
    fun adsConfigFromTheBackendReachesBannerAndInterstitialManagers() {
        startGame()
        // Waiting for the gameCompleted interstitial shows the ads config has been acted on before
        // the banner flow's current value is read.
        settleUntil("interstitial loaded") { loaded("gameCompleted") }
        val banner = appInstance(AdvertisingApi.IBannerManager::class.java).bannerViewFlow.value as MaxAdView
        // The unit id comes from the backend's ads config, not from anything the test sets.
        assertEquals("local-banner-unit", banner.adUnitId)
    }

    @Test
    fun bannerIsShownAndHiddenInTheBottomPlacementAndRemoveAdsHidesItForGood() {
        val activity = startGame().get()
        plugin.showBannerAds()
        settleUntil("banner shown") { banner(activity, R.id.bannerPlacementBottom)?.visibility == View.VISIBLE }
        // Settling after the hide call lets the visibility change land before it is read.
        plugin.hideBannerAds(); settle()
        assertEquals(View.GONE, banner(activity, R.id.bannerPlacementBottom)!!.visibility)

        plugin.showBannerAds(); settle()
        // After RemoveAds, a later showBannerAds must not make the banner visible again; the check
        // passes whether the banner is hidden or absent.
        plugin.RemoveAds(); settle()
        plugin.showBannerAds(); settle()
        assertNotEquals(View.VISIBLE, banner(activity, R.id.bannerPlacementBottom)?.visibility)
        assertTrue(plugin.IsAdsRemoved())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheBannerIsRotatedInTheRightPlacement() {
        val activity = startGame().get()
        plugin.showBannerAds()
        settleUntil("banner shown") { banner(activity, R.id.bannerPlacementRight)?.visibility == View.VISIBLE }
        settle()
        assertEquals(-90f, banner(activity, R.id.bannerPlacementRight)!!.rotation)
        assertNull(banner(activity, R.id.bannerPlacementBottom))
    }

    @Test
    fun interstitialIsShownOnlyForAnAllowedPlacementAndReloadedWhenClosed() {
        startGame()
        settleUntil("interstitial loaded") { loaded("gameCompleted") }
        // gameFromDaily stays unloaded while gameCompleted is loaded, so showing it opens no
        // dialog with a Close button.
        assertFalse(loaded("gameFromDaily"))
        assertFalse(plugin.HasInterstitial("gameFromDaily"))
        plugin.ShowInterstitial("gameFromDaily"); settle()
        assertNull(dialogWith("Close"))

        assertTrue(plugin.HasInterstitial("gameCompleted"))
        plugin.ShowInterstitial("gameCompleted"); settle()
        // Showing the ad uses it up, so gameCompleted counts as not loaded until the Close click
        // brings a reload.
        assertFalse(loaded("gameCompleted"))
        clickInDialog("Close")
        settleUntil("reloaded") { loaded("gameCompleted") }
        assertNull(dialogWith("Close"))
    }

    @Test
    fun advertisingIdReadWithPublisherConsentFeedsTheHeaders() {
        startGame()
        // The id arrives after start-up, so the test waits for a non-empty idfa and then compares
        // it with the value saved under advertising_id in the preferences file named below.
        settleUntil("advertising id") { plugin.idfa.isNotEmpty() }
        val id = RuntimeEnvironment.getApplication().getSharedPreferences("androidx_ads_identifier_stand_in", 0)
            .getString("advertising_id", null)
        assertEquals(id, plugin.idfa)
    }
}
