package com.garvolor.jigsawpuzzlescollectionhd.host

import android.view.View
import android.widget.TextView
import com.evvitia.cut.AdvtPlugin
import com.garvolor.jigsawpuzzlescollectionhd.UnityPlayerActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The launcher resumed, the game's start-up calls (README) made and the consent notice answered with [answer]. */
fun startAndAnswerConsent(answer: String): ActivityController<UnityPlayerActivity> {
    Backend.ensureStarted()
    device()
    val plugin = AdvtPlugin.getInstance()
    plugin.requestData = null // an earlier test's
    val launcher = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
    plugin.setServers(Backend.url, Backend.url, Backend.url, Backend.url)
    plugin.initializeUnity("google", 1, 1, 1, 0, 0, 0, 0, 0)
    plugin.appPostCreated("gdid-123")
    val end = System.currentTimeMillis() + 20_000
    var button: View? = null
    while (button == null && System.currentTimeMillis() < end) {
        settle()
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: continue
        button = ArrayList<View>().also { root.findViewsWithText(it, answer, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { (it as TextView).text == answer }
    }
    button!!.performClick()
    settle()
    return launcher
}
