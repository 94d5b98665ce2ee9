package com.garvolor.jigsawpuzzlescollectionhd.host

import android.app.Dialog
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.evvitia.cut.AdvtPlugin
import com.garvolor.jigsawpuzzlescollectionhd.App
import com.garvolor.jigsawpuzzlescollectionhd.UnityPlayerActivity
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import toothpick.Toothpick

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

/** Clicks the view with [text] in the showing dialog that has it. */
fun clickInDialog(text: String) {
    val root = dialogWith(text)!!.window!!.decorView
    ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .first { (it as TextView).text.toString() == text }.performClick()
}

/**
 * The start as the game makes it (see Start): the launcher resumed, setServers, initializeUnity, [beforeStart],
 * appPostCreated, the consent notice agreed to and what follows settled.
 */
fun startGame(beforeStart: () -> Unit = {}): ActivityController<UnityPlayerActivity> {
    Backend.ensureStarted()
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "3f6c0a9b2d7e4815")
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
    settleUntil("the consent notice") { dialogWith("Agree") != null }
    clickInDialog("Agree")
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
