/*
 * Robolectric tests that start the game's UnityPlayerActivity with startGame and check the UPJCore
 * delegate calls and Unity messages found in the lines that output collects while a block runs.
 * Other tests call the activity's Helper directly for device data, the app key hash, an alert
 * dialog and the e-mail, share and link intents it starts. Statics are set before startGame so
 * that start-up reads them.
 */
package com.pelveria

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.garvolor.jigsawpuzzlescollectionhd.host.clickInDialog
import com.garvolor.jigsawpuzzlescollectionhd.host.helper
import com.garvolor.jigsawpuzzlescollectionhd.host.output
import com.garvolor.jigsawpuzzlescollectionhd.host.startGame
import com.unity3d.player.setStatics
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class HelperTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Toothpick.reset drops every open scope; without it the next test's activity could be given
     * instances made for this one.
     */
    @After
    fun closeApp() = Toothpick.reset()

    @Test
    fun startUpEventsAndLifecycleReachTheNativeCore() {
        // Must run before startGame: start-up is expected to forward this link once, as
        // delegateSetDeppLink with isPush=false.
        setStatics(Helper::class.java, "onCreatedDeepLink" to "com.garvolor.jigsawpuzzlescollectionhd://level/5")
        lateinit var game: org.robolectric.android.controller.ActivityController<com.garvolor.jigsawpuzzlescollectionhd.UnityPlayerActivity>
        val start = output { game = startGame() }
        // Each entry is a prefix that may match any start-up line, so the order of the lines is
        // not checked and trailing arguments may vary.
        listOf(
            "UPJCore delegateSetSysAppVersion(versionName=\"1.0\")",
            "UPJCore delegateSetSysDirectories(filesFolder=\"${app.getExternalFilesDir(null)!!.path}\"",
            "UPJCore delegateSetSysInfo(deviceType=\"phone\"",
            "UPJCore delegateSetSysNetwork(",
            "UPJCore delegateOnCreateHelper()",
            "UPJCore delegateSetDeppLink(url=\"com.garvolor.jigsawpuzzlescollectionhd://level/5\", isPush=false)",
            "UPJCore delegateSetSysDeviceId(deviceId=",
            "UPJCore delegateStabilityManagerStep(key=\"[Advt] init\"",
            "UPJCore delegateSetSysPersonalData(",
            "UnitySendMessage GDPRManager GDPRCompletion"
        ).forEach { line -> assertTrue(line, start.any { it.startsWith(line) }) }

        val helper = game.get().helper
        // Of the pairs (level, 5), (null, null) and (mode, null), only level=5 is expected in the
        // printed map, so pairs with a null key or value must be left out.
        val event = output { helper.LogEvent(1, "level_complete", "level", "5", null, null, "mode", null) }
        assertTrue(event.any { it.startsWith("Firebase stand-in: event level_complete {level=5}") })

        // Pause and stop give only delegateOnStop, restart and resume give delegateOnStart then
        // delegateOnResume, and quit adds no UPJCore line; the list is compared whole, so order
        // and any extra call both matter.
        val lifecycle = output {
            game.pause().stop()
            game.restart().resume()
            game.get().onLowMemory()
            helper.quit()
        }.filter { it.startsWith("UPJCore ") }
        assertEquals(
            listOf("delegateOnStop()", "delegateOnStart()", "delegateOnResume()", "delegateOnLowMemory()").map { "UPJCore $it" },
            lifecycle
        )
    }

    @Test
    fun deviceDataAndAlert() {
        val activity = startGame().get()
        val helper = activity.helper
        assertEquals("Phone", Helper.GetDeviceType(activity))
        assertEquals("en", helper.GetPreferedLocale())
        assertTrue(helper.GetMusicVolume() in 0f..1f)
        assertSame(activity.assets, helper.GetAssetManager())
        val signature = Signature("0a0b0c")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(signature)
        // The expected hash is the SHA-1 digest of the signature's bytes, Base64-encoded with flag
        // 0 (DEFAULT), which ends the text with a newline.
        val sha = MessageDigest.getInstance("SHA").digest(signature.toByteArray())
        assertEquals(String(Base64.encode(sha, 0)), helper.GetAppKeyHash())

        helper.PopupAlert("Well done", "Puzzle solved")
        clickInDialog("OK")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletConfiguration() {
        // sw600dp gives a smallest width of 600dp, the case expected to count as a tablet; a plain
        // Activity is enough for the static call.
        assertEquals("Tablet", Helper.GetDeviceType(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }

    @Test
    fun emailAndLinkIntentsAndTheirBranches() {
        val helper = startGame().get().helper
        // nextStartedActivity removes what it returns, so each call gives the next intent in the
        // order they were started.
        fun started() = shadowOf(app).nextStartedActivity
        // The started intent wraps the real one in EXTRA_INTENT, as a chooser does.
        fun Intent.inner() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

        assertTrue(helper.SendEmailTo("support@example.com", "gdid-123"))
        val toSupport = started().inner()
        assertEquals("mailto" to "support@example.com", toSupport.data!!.let { it.scheme to it.schemeSpecificPart })
        assertTrue(toSupport.getStringExtra(Intent.EXTRA_TEXT)!!.contains("| gdid: gdid-123\n"))

        val shot = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1)) }
        assertTrue(helper.SendEmail("Bug", "It broke", shot.path))
        assertEquals(Uri.fromFile(shot), started().inner().getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // A missing screenshot is still attached by its path.
        assertTrue(helper.SendEmail("Bug", "It broke", "/no/such/shot.png"))
        assertEquals("file:///no/such/shot.png", started().inner().getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())

        val photo = File(app.cacheDir, "photo.png").apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val shared = output { helper.FacebookShare("https://example.com/p", "My puzzle", photo.path) }
        assertTrue(shared.any { it.startsWith("Facebook stand-in: share dialog on ") && it.contains(" with photo ") && it.endsWith(" url=https://example.com/p") })

        helper.OpenURL("https://example.com/puzzles")
        assertEquals(Intent.ACTION_VIEW to "https://example.com/puzzles", started().let { it.action to it.dataString })

        // A device without an e-mail app: nothing answers the intent.
        shadowOf(app).checkActivities(true)
        // With checkActivities on, starting an intent that no activity resolves throws, and
        // SendEmailTo is expected to answer false rather than let that escape.
        assertFalse(helper.SendEmailTo("support@example.com", null))
    }
}
