package com.garvolor.jigsawpuzzlescollectionhd.host

import android.app.AlertDialog
import android.provider.Settings
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.CCManager
import com.garvolor.jigsawpuzzlescollectionhd.UnityPlayerActivity
import com.unity3d.player.setStatics
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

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
