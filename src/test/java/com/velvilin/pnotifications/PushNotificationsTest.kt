/*
 * Robolectric tests of PushNotifications. init registers with sender 1234 and reports the token to
 * the PushListener object. Pushes received by UspGcmListener are shown only while the game is
 * paused and the push carries an extra. Tapping one opens PushOpenedActivity, whose extra reaches
 * the game once it resumes. The plugin's statics are reset before each test.
 */
package com.velvilin.pnotifications

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.android.gms.iid.InstanceID
import com.unity3d.player.UnityPlayer
import com.unity3d.player.sentMessages
import com.unity3d.player.setStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)
    private val push = PushNotifications()

    @Before
    fun freshProcess() {
        setStatics(PushNotifications::class.java, "initCompleted" to false, "isActive" to false, "coldStartNotificationMessage" to null)
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * The registration message may come from another thread, so sentMessages waits until at least
     * one line is there.
     */
    private fun init() = sentMessages({ it.isNotEmpty() }) { push.init("1234", "PushListener") }

    /**
     * Calls the listener service's onMessageReceived directly, from the same sender as init.
     */
    private fun receive(vararg data: Pair<String, String>) =
        Robolectric.buildService(UspGcmListener::class.java).create().get().onMessageReceived("1234", bundleOf(*data))

    @Test
    fun registrationSendsTheTokenAndMakesTheChannel() {
        val sent = init()
        var token: String? = null
        // Fetched on a worker thread; the test expects it to equal the token sent at registration.
        thread { token = InstanceID.getInstance(app).getToken("1234", "GCM", null) }.join()
        assertEquals(listOf("UnitySendMessage PushListener onRegistrationCompleted $token"), sent)
        assertNotNull(manager.getNotificationChannel(PushNotifications.CHANNEL_ID))
    }

    @Test
    fun backgroundPushIsShownAndTappingItHandsTheDataToTheGame() {
        // Checks that the manifest routes this package's c2dm RECEIVE action to UspGcmListener.
        val receiver = app.packageManager.resolveService(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName), 0)
        assertEquals(UspGcmListener::class.java.name, receiver!!.serviceInfo.name)
        init()
        push.onPause()
        receive("title" to "New puzzles", "body" to "Come and play", "extra" to "{\"id\":7}")

        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("New puzzles", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Come and play", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(R.drawable.ic_notification, shown.smallIcon.resId)
        // Since Android 12 a PendingIntent must state its mutability, and this one is expected to
        // be immutable.
        assertTrue(shadowOf(shown.contentIntent).flags and PendingIntent.FLAG_IMMUTABLE != 0)
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(PushOpenedActivity::class.java.name, tap.component!!.className)

        val sent = sentMessages {
            Robolectric.buildActivity(PushOpenedActivity::class.java, tap).setup()
            push.onResume() // the game's activity is back in front
        }
        // Only the extra text is sent, not the title or body.
        assertEquals(listOf("UnitySendMessage PushListener onNotificationReceived {\"id\":7}"), sent)
    }

    @Test
    fun nothingIsShownInTheForegroundNorForAPushWithoutExtra() {
        init()
        // Before onPause the game counts as in front, so this push is not shown; the next one,
        // while paused, lacks extra and is not shown either.
        receive("title" to "t", "body" to "b", "extra" to "x")
        push.onPause()
        receive("title" to "t", "body" to "b")
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
