package com.garvolor.jigsawpuzzlescollectionhd.host

import android.app.AlertDialog
import android.app.Dialog
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.CCManager
import com.garvolor.jigsawpuzzlescollectionhd.App
import com.garvolor.jigsawpuzzlescollectionhd.UnityPlayerActivity
import com.pelveria.Helper
import com.unity3d.player.setStatics
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import toothpick.Toothpick

/** The launcher resumed as on a device (with an ANDROID_ID), the plugin's per-process state fresh. */
fun launchGame(): UnityPlayerActivity {
    Backend.ensureStarted()
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "3f6c0a9b2d7e4815")
    AdvtPlugin.getInstance().requestData = null
    AdvtPlugin.IsAdsOff = false
    setStatics(CCManager::class.java, "instance" to null)
    return Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get().also { settle() }
}

/** Settles until [done] holds (at most 20 s). */
fun settleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) settle()
}

fun dialogShown() = ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true

/** Presses a button of the CMP's dialog once it shows (BUTTON_POSITIVE = Agree). */
fun answerDialog(button: Int = AlertDialog.BUTTON_POSITIVE) {
    settleUntil(::dialogShown)
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    settle()
}

/** The game's start-up calls, the consent notice agreed. */
fun startAndAgree() {
    val plugin = AdvtPlugin.getInstance()
    plugin.setServers(Backend.url, Backend.url, Backend.url, Backend.url)
    plugin.initializeUnity("google", 1, 1, 1, 0, 0, 0, 0, 0)
    plugin.appPostCreated("gdid-123")
    answerDialog()
    settleUntil { plugin.idfa.isNotEmpty() }
}

/** The Helper the launcher made. */
val UnityPlayerActivity.helper: Helper
    get() = javaClass.getDeclaredField("helper").apply { isAccessible = true }.get(this) as Helper

private fun views(v: View): List<View> =
    listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

private fun dialogButton(text: String) = ShadowDialog.getShownDialogs().filter { it.isShowing }
    .flatMap { views(it.window!!.decorView) }.firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

/** Presses the button with this text in any shown dialog, waiting up to 15 s for it to appear. */
fun clickInDialog(text: String) {
    val end = System.currentTimeMillis() + 15_000
    while (dialogButton(text) == null && System.currentTimeMillis() < end) settle()
    (dialogButton(text) ?: error("no dialog button \"$text\"")).performClick()
    settle()
}

/** The lines printed (native-core calls, stand-ins, UnitySendMessage) while [block] runs and settles. */
fun output(block: () -> Unit): List<String> {
    val saved = System.out
    val out = ByteArrayOutputStream()
    System.setOut(PrintStream(out, true))
    try {
        block()
        settle()
    } finally {
        System.setOut(saved)
    }
    return out.toString().lines()
}

/** The App scope's instance of [type]. */
fun <T> appInstance(type: Class<T>): T = Toothpick.openScope(App.APP_SCOPE_NAME).getInstance(type)

/** Settles until [condition] holds (at most 20 s). */
fun settleUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        settle()
    }
}

/** The showing dialog that has a view with [text], if any. */
fun dialogWith(text: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
    dialog.isShowing && ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}

/**
 * The start as the game makes it (see Start): the launcher resumed, setServers, initializeUnity, [beforeStart],
 * appPostCreated, the consent notice answered with [answer] and what follows settled.
 */
fun startGame(answer: String = "Agree", beforeStart: () -> Unit = {}): ActivityController<UnityPlayerActivity> {
    Backend.ensureStarted()
    val app = RuntimeEnvironment.getApplication()
    device()
    // Toothpick's scopes are static: App.onCreate found an earlier test's graph, so it builds it again on a fresh one
    Toothpick.reset()
    (app as App).onCreate()
    val plugin = AdvtPlugin.getInstance()
    plugin.requestData = null // as are the plugin's statics
    AdvtPlugin.IsAdsOff = false
    val controller = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
    plugin.setServers(Backend.url, Backend.url, Backend.url, Backend.url)
    plugin.initializeUnity("google", 1, 1, 1, 0, 0, 0, 0, 0)
    settle()
    beforeStart()
    plugin.appPostCreated("gdid-123")
    settleUntil("the consent notice") { dialogWith(answer) != null }
    clickInDialog(answer)
    settle(atLeast = 2000)
    return controller
}

/** Everything printed (stand-ins, L) while it is open, still printed as well. */
class Printed : AutoCloseable {
    private val saved = System.out
    private val buffer = ByteArrayOutputStream()

    init {
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
            override fun write(b: ByteArray, off: Int, len: Int) {
                saved.write(b, off, len)
                synchronized(buffer) { buffer.write(b, off, len) }
            }
        }, true))
    }

    fun text(): String = synchronized(buffer) { buffer.toString() }
    override fun close() = System.setOut(saved)
}
