/*
 * Robolectric tests of push notifications and deep links around the launcher activity's lifecycle.
 * Before each test, static fields on PushNotifications and DeeplinkProxy are reset by reflection
 * so every test starts as a new process would. A push is delivered to UspGcmListener as GCM
 * delivers one, and a tap opens PushOpenedActivity from the notification's content intent.
 * Messages to the game are collected with sentMessages, so the tests check when a push becomes a
 * notification, when it reaches the game, and that a deep link reaches the game once.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.garvolor.jigsawpuzzlescollectionhd.host.settle
import com.unity3d.player.UnityPlayer
import com.unity3d.player.sentMessages
import com.unity3d.player.setStatics
import com.velvilin.deeplinker.DeeplinkOpenedActivity
import com.velvilin.deeplinker.DeeplinkProxy
import com.velvilin.pnotifications.PushNotifications
import com.velvilin.pnotifications.PushOpenedActivity
import com.velvilin.pnotifications.UspGcmListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push notifications and deep links with the launcher's lifecycle, warm and from a cold start. */
@RunWith(RobolectricTestRunner::class)
class PushAppTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * All notifications posted so far, read through the shadow NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun freshProcess() {
        // Static state lasts across tests in one JVM, so it is cleared here to act as a cold
        // start.
        setStatics(PushNotifications::class.java, "initCompleted" to false, "isActive" to false, "coldStartNotificationMessage" to null,
            "unitySendMessage" to null, "currentActivity" to null)
        setStatics(DeeplinkProxy::class.java, "deepLinkMessage" to null, "currentActivity" to null)
    }

    /** A push as GCM delivers it: to the listener service, off the main thread. */
    private fun push(extra: String) {
        // The sender in from is the same number that init registers with.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567890")
            .putExtra("title", "New puzzles").putExtra("body", "Come and play").putExtra("extra", extra)
        val service = Robolectric.buildService(UspGcmListener::class.java, intent).create().startCommand(0, 1).get()
        // The listener works off the main thread; settling until the service stops itself makes
        // sure any notification is posted before the test goes on.
        while (!shadowOf(service).isStoppedBySelf) settle()
    }

    /**
     * Taps the newest notification by starting PushOpenedActivity with the intent its
     * PendingIntent wraps.
     */
    private fun tap() = Robolectric.buildActivity(PushOpenedActivity::class.java, shadowOf(notifications.last().contentIntent).savedIntent).setup()

    private fun init() = PushNotifications().init("1234567890", "PushListener")

    @Test
    fun registeredGameGetsABackgroundPushTappedAndNoneInTheForeground() {
        val launcher = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        val registered = sentMessages({ it.isNotEmpty() }) { init() }
        // Registration sends onRegistrationCompleted, with the token after this prefix.
        assertTrue(registered.single().startsWith("UnitySendMessage PushListener onRegistrationCompleted "))
        push("{\"id\":1}")
        // With the launcher resumed, the push posts no notification.
        assertTrue(notifications.isEmpty())

        // Pausing and stopping puts the game in the background, so the next push becomes a
        // notification; after the tap and the return to the foreground, only the id 7 push reaches
        // the game.
        launcher.pause().stop()
        push("{\"id\":7}")
        val sent = sentMessages {
            tap()
            launcher.restart().resume()
        }
        assertEquals(listOf("UnitySendMessage PushListener onNotificationReceived {\"id\":7}"), sent)
    }

    @Test
    fun tappedPushStartsTheGameWhichGetsItOnceRegistered() {
        push("{\"id\":9}")
        tap()
        // From a cold start, the tap starts UnityPlayerActivity.
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(UnityPlayerActivity::class.java.name, launch.component!!.className)
        // The push reaches the game only after init registers, so collection waits for two
        // messages, the registration and the push.
        val sent = sentMessages({ it.size == 2 }) {
            Robolectric.buildActivity(UnityPlayerActivity::class.java, launch).setup()
            init()
        }
        assertTrue(sent.toString(), "UnitySendMessage PushListener onNotificationReceived {\"id\":9}" in sent)
    }

    @Test
    fun openedLinkStartsTheGameWhichReadsItOnce() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.garvolor.jigsawpuzzlescollectionhd://level/5")).setPackage(app.packageName)
        // The link's scheme resolves to DeeplinkOpenedActivity, which then starts the launcher.
        val opened = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(DeeplinkOpenedActivity::class.java.name, opened)
        Robolectric.buildActivity(DeeplinkOpenedActivity::class.java, link).setup()
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(UnityPlayerActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(UnityPlayerActivity::class.java, launch).setup()
        // CheckIfDeeplinkOpened sends the whole link to the Links receiver's onDeeplink, and it is
        // sent once.
        val sent = sentMessages { DeeplinkProxy("Links", "onDeeplink").CheckIfDeeplinkOpened() }
        assertEquals(listOf("UnitySendMessage Links onDeeplink com.garvolor.jigsawpuzzlescollectionhd://level/5"), sent)
    }
}
