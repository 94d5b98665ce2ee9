/*
 * Robolectric tests of AdvtPlugin through the whole app. Each test launches the game, records
 * every step name the stability listener reports into steps, and turns logging fully on so checks
 * can search Logger's output through ShadowLog. initialize sets the servers and waits for both
 * legacy config answers, cc and fsc; closed is an address where nothing answers, used to make a
 * server fail. The tests cover start-up, retries, sessions, the ads switch, device and request
 * data and sharing, and tearDown restores logging and resets Toothpick.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import android.os.Looper
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.RequestData
import com.evvitia.cut.banner.BannerSize
import com.evvitia.cut.utils.AdvtHelper
import com.evvitia.cut.utils.Logger
import com.garvolor.jigsawpuzzlescollectionhd.host.Backend
import com.garvolor.jigsawpuzzlescollectionhd.host.launchGame
import com.garvolor.jigsawpuzzlescollectionhd.host.settle
import com.garvolor.jigsawpuzzlescollectionhd.host.settleUntil
import com.garvolor.jigsawpuzzlescollectionhd.host.startAndAgree
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import toothpick.Toothpick

/** Issue 7 through the whole app and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PluginJobsTest {
    private val plugin get() = AdvtPlugin.getInstance()
    private val steps = mutableListOf<String>()
    /**
     * Nothing answers at this address, so a server set to it fails.
     */
    private val closed = "http://127.0.0.1:9"
    private lateinit var activity: UnityPlayerActivity

    @Before fun start() {
        activity = launchGame()
        // Only the step name is kept; the second argument is ignored.
        plugin.SetStabilityListener { name, _ -> steps += name }
        plugin.EnableLog()
        // minLogLevel 0 lets every level through so logged can find any message; tearDown sets it
        // back to 1.
        Logger.minLogLevel = 0
    }

    @After fun tearDown() {
        plugin.DisableLog()
        Logger.minLogLevel = 1
        Toothpick.reset()
    }

    private fun logged(text: String) = ShadowLog.getLogsForTag(Logger.TAG).any { text in it.msg }

    private fun initialize(size: Int, vararg servers: String) {
        // Both loads try the first server and then the second when it fails, as the cc.php and
        // fsc2_android.php log lines show; the last two servers always point at Backend.url.
        plugin.setServers(servers[0], servers[1], Backend.url, Backend.url)
        // The fifth argument chooses the banner size: 2 gives 728x90, while 7 is invalid and falls
        // back to 320x50.
        plugin.initializeUnity("google", 1, 1, 1, size, 0, 0, 0, 0)
        // Both steps are needed, since the cc and fsc answers arrive separately.
        settleUntil { "[Advt] ccRespReceived" in steps && "[Advt] fscRespReceived" in steps }
    }

    /** Jobs 1, 2: start-up; the first server fails and the second answers; a second initialize changes nothing. */
    @Test
    fun startUpLoadsTheLegacyConfigFromTheServerThatAnswers() {
        // IsAdsOff starts as true, so finding it false after start-up shows that cc's answer, with
        // ads_off 0, was applied.
        AdvtPlugin.IsAdsOff = true
        initialize(2, closed, Backend.url)
        val data = plugin.requestData
        assertEquals(BannerSize.size_728_90, data.bannerSize)
        assertEquals(728 to 90, data.bannerWidth to data.bannerHeight)
        assertNotNull(plugin.statManager)
        assertTrue(logged("cc upd: $closed/cc.php") && logged("fsc upd: $closed/fsc2_android.php"))
        assertFalse("cc answer (ads_off 0) acted on", AdvtPlugin.IsAdsOff)
        // No WaitUpd step means no retry was scheduled, since the second server answered.
        assertFalse(steps.any { it.endsWith("WaitUpd") })

        // A second initializeUnity with other arguments leaves requestData alone: the same object,
        // still google and 728x90.
        plugin.initializeUnity("amazon", 2, 2, 2, 1, 0, 0, 0, 0)
        settle()
        assertSame(data, plugin.requestData)
        assertEquals("google" to BannerSize.size_728_90, data.distributionStore to data.bannerSize)
    }

    /** Job 2's error path: no server answers, the loads are retried a minute later; an invalid banner size falls back. */
    @Test
    fun failedLegacyConfigIsRetriedAMinuteLater() {
        // Both servers fail and 7 is not a valid size, so the banner falls back to 320x50 and
        // invalid size is logged.
        initialize(7, closed, closed)
        assertEquals(BannerSize.size_320x50, plugin.requestData.bannerSize)
        assertEquals(320 to 50, plugin.requestData.bannerWidth to plugin.requestData.bannerHeight)
        assertTrue(logged("invalid size"))
        assertTrue(steps.containsAll(listOf("[Advt] ccWaitUpd", "[Advt] fscWaitUpd")))
        plugin.setServers(Backend.url, Backend.url, Backend.url, Backend.url)
        steps.clear()
        // The retry is due a minute after the failure; idling 61 seconds passes that point, and
        // with the servers now answering both loads arrive with no new wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        settleUntil { "[Advt] ccRespReceived" in steps && "[Advt] fscRespReceived" in steps }
        assertFalse(steps.any { it.endsWith("WaitUpd") })
    }

    /** Jobs 3, 4: sessions (one before initialize is dropped), then the ads switch against a later ads_off 0. */
    @Test
    fun sessionsReachTheTrackingServerAndRemovedAdsStayOff() {
        // This session comes before initialize and is not sent, so three session calls give only
        // two advt event sent log lines.
        plugin.SessionStarted("gdid-1", 3)
        settle()
        initialize(0, Backend.url, Backend.url)
        plugin.SessionStarted("gdid-1", 3)
        plugin.SessionRestarted("gdid-1", 4)
        settleUntil { ShadowLog.getLogsForTag(Logger.TAG).count { "advt event sent" in it.msg } == 2 }
        assertEquals(2, ShadowLog.getLogsForTag(Logger.TAG).count { "advt event sent" in it.msg })
        // daysSinceInstall takes the latest call's value, 4.
        assertEquals(4, RequestData.getInstance().daysSinceInstall)

        plugin.RemoveAds()
        settle()
        // RemoveAds sets the removed flag and IsAdsOff, and saves the flag under
        // PREF_IS_ADS_REMOVED.
        assertTrue(plugin.IsAdsRemoved() && AdvtPlugin.IsAdsOff)
        assertTrue(activity.getSharedPreferences("PREF_IS_ADS_REMOVED", 0).getBoolean("PREF_IS_ADS_REMOVED", false))
        steps.clear()
        plugin.setServers(Backend.url, Backend.url, Backend.url, Backend.url)
        // Reloading cc, whose answer has ads_off 0, turns IsAdsOff back to false, yet the show
        // calls below still produce no interstitial and no steps beyond the cc reload, because ads
        // were removed.
        com.evvitia.cut.CCManager.Instance().LoadCCConfig()
        settleUntil { "[Advt] ccRespReceived" in steps }
        assertFalse(AdvtPlugin.IsAdsOff)
        plugin.ShowVideo(); plugin.ShowSkippableVideo(); plugin.ShowAnyInterstitial()
        assertFalse(plugin.HasInterstitial("gameCompleted"))
        assertEquals(listOf("[Advt] ccUpd", "[Advt] ccRespReceived"), steps)
    }

    /** Jobs 5, 6: device and request data from consent and the advertising id; sharing. */
    @Test
    fun deviceDataAndSharing() {
        startAndAgree()
        val headers = plugin.headersDataRepository.getHeadersData()
        // After consent, udid is the MD5 hash of idfa, and the plugin's vudid, deviceResolution
        // and gdid match the headers repository.
        assertEquals(AdvtHelper.MD5_Hash(plugin.idfa), plugin.udid)
        assertEquals(listOf(headers.vudid, headers.deviceResolution, "gdid-123"), listOf(plugin.vudid, plugin.deviceResolution, plugin.gdid))
        assertTrue(plugin.vudid.isNotEmpty() && plugin.model.isNotEmpty() && plugin.product.isNotEmpty())
        // The request data string joins these values as a query string, with platform android,
        // device_type phone and the app version.
        assertEquals("udid=${plugin.udid}&vudid=${plugin.vudid}&platform=android&device_type=phone&device_resolution=${plugin.deviceResolution}&version=${plugin.appVersion}&gdid=gdid-123",
            plugin.headersDataRepository.getRequestDataString())
        // Height is at least the width here, as on a phone in portrait.
        assertTrue(plugin.screenWidthDp() > 0 && plugin.screenHeightDp() >= plugin.screenWidthDp())
        assertEquals("Enabled", plugin.GetPushNotificationsStatus())
        assertTrue(plugin.internetConnectionType != "Offline")

        // FileProvider keeps its roots for the process; each test has a new external files folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The picture's path in the external files folder comes back as a FileProvider content uri
        // under external_files, with type image/jpg; ShareAppLink shares Body as text/plain.
        plugin.SharePicture("https://play.example/app", File(activity.getExternalFilesDir(null), "shot.png").path)
        plugin.ShareAppLink("Subject", "Body")
        // Drains every started activity, keeps only choosers and takes the intent wrapped in each.
        val shares = generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.action == Intent.ACTION_CHOOSER }.map { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! }.toList()
        assertEquals(Uri.parse("content://com.garvolor.jigsawpuzzlescollectionhd.fileprovider/external_files/shot.png"), shares.single { it.type == "image/jpg" }.getParcelableExtra(Intent.EXTRA_STREAM))
        assertEquals("Body", shares.single { it.type == "text/plain" }.getStringExtra(Intent.EXTRA_TEXT))
    }
}
