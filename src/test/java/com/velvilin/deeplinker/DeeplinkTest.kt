/*
 * Robolectric tests that a VIEW link in the game's scheme opens DeeplinkOpenedActivity, which
 * holds it in DeeplinkProxy's statics until CheckIfDeeplinkOpened sends it once to the named Unity
 * object.
 */
package com.velvilin.deeplinker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.unity3d.player.UnityPlayer
import com.unity3d.player.sentMessages
import com.unity3d.player.setStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeeplinkTest {
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    /**
     * Clears both statics so a link held in one test cannot be read in the next.
     */
    @Before
    fun freshProcess() = setStatics(DeeplinkProxy::class.java, "deepLinkMessage" to null, "currentActivity" to null)

    @Test
    fun linkReachesTheGameOnce() {
        val link = view("com.garvolor.jigsawpuzzlescollectionhd://puzzle/42")
        // single() fails unless exactly one activity answers this link.
        val target = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(link, 0).single()
        assertEquals(DeeplinkOpenedActivity::class.java.name, target.activityInfo.name)
        Robolectric.buildActivity(DeeplinkOpenedActivity::class.java, link).setup()

        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sent = sentMessages { DeeplinkProxy("Links", "onDeeplink").CheckIfDeeplinkOpened() }
        assertEquals(listOf("UnitySendMessage Links onDeeplink com.garvolor.jigsawpuzzlescollectionhd://puzzle/42"), sent)
        // After sending, the held link is expected to be gone, so a second check would send
        // nothing.
        assertNull(DeeplinkProxy.ReadDeeplinkMessage())
    }

    @Test
    fun linkArrivingWhileTheActivityLivesIsTheOneHeld() {
        // newIntent on the living activity replaces the held link: b is expected, not a.
        Robolectric.buildActivity(DeeplinkOpenedActivity::class.java, view("com.garvolor.jigsawpuzzlescollectionhd://a"))
            .setup().newIntent(view("com.garvolor.jigsawpuzzlescollectionhd://b"))
        assertEquals("com.garvolor.jigsawpuzzlescollectionhd://b", DeeplinkProxy.ReadDeeplinkMessage())
    }
}
