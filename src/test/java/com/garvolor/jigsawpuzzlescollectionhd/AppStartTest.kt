/*
 * Robolectric checks that App builds its Toothpick graph and that the launcher activity reaches
 * RESUMED with the Unity view in place; Toothpick is reset after each test so no scope carries
 * over into the next.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.gdpr2.AdvtPluginK
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun closeScopes() = Toothpick.reset()

    @Test
    fun appBuildsTheWholeGraph() {
        val scope = Toothpick.openScope(App.APP_SCOPE_NAME)
        assertNotNull(AdvtPlugin.getInstance().advtPluginK)
        // The plugin's advtPluginK is the same object the app scope hands out, not a second copy.
        assertSame(scope.getInstance(AdvtPluginK::class.java), AdvtPlugin.getInstance().advtPluginK)
        assertNotNull(scope.getInstance(AnalyticsManagerApi.IAnalyticsManager::class.java))
        // Two lookups return one instance, so the scope binds the banner manager as a single
        // shared object.
        assertSame(scope.getInstance(AdvertisingApi.IBannerManager::class.java), scope.getInstance(AdvertisingApi.IBannerManager::class.java))
    }

    @Test
    fun launcherReachesResumedWithTheUnityView() {
        val activity = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        // The Unity view is the first child of mainActivityContainer, and
        // UnityPlayer.currentActivity points back at this activity.
        val unityView = activity.findViewById<FrameLayout>(R.id.mainActivityContainer).getChildAt(0)
        assert(unityView is UnityPlayer)
        assertSame(activity, UnityPlayer.currentActivity)
    }
}
