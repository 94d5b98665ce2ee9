/*
 * Checks the help center and rate-app calls on AdvtPlugin inside the game's real App graph and
 * launcher activity. The help-center tests start the game with startGame, answer the consent
 * notice and then read the intent Robolectric recorded as started. The rate-app tests capture
 * standard output and poll it for the review steps the code prints, since the review arrives on
 * another thread. Toothpick is reset after every test because its scopes are static.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import com.evvitia.cut.AdvtPlugin
import com.garvolor.jigsawpuzzlescollectionhd.host.settle
import com.garvolor.jigsawpuzzlescollectionhd.host.startGame
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity

/** Help center and rate app through App's graph and the launcher. */
@RunWith(RobolectricTestRunner::class)
class SupportAppTest {
    private val plugin get() = AdvtPlugin.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Drains Robolectric's queue of started activities, since each nextStartedActivity call
     * removes one and null ends the sequence, so a second call sees only starts made after the
     * first.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Runs after every test, even a failed one, so the next test never inherits this test's
     * scopes.
     */
    @After
    fun freshGraphForTheNextTest() = Toothpick.reset() // its scopes outlive the App of a test

    @Test
    fun helpCenterOpensWithCategorySubjectAndFieldsAfterConsent() {
        startGame("Agree")
        assertTrue(plugin.canShowHelpCenter())
        assertTrue(plugin.showHelpCenter())
        // single fails on no help-center start as well as on two.
        val intent = started().single { it.component?.className == HelpCenterActivity::class.java.name }
        // Resolving through the package manager shows the activity is declared and reachable, not
        // only named in the intent.
        assertEquals(HelpCenterActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        assertArrayEquals(longArrayOf(360002253759), intent.getLongArrayExtra(HelpCenterActivity.EXTRA_CATEGORY_IDS))
        assertEquals("Jigsaw Puzzles Collection HD Android 1.0 from App", intent.getStringExtra(RequestActivity.EXTRA_SUBJECT))
        // Only the first two custom fields are compared; gdid-123 is the id startGame passes to
        // appPostCreated.
        assertEquals(listOf("360016895734=Jigsaw Puzzles Collection HD", "360005894934=gdid-123"),
            intent.getStringArrayListExtra(RequestActivity.EXTRA_CUSTOM_FIELDS)!!.take(2))
    }

    @Test
    fun withoutConsentNoHelpCenter() {
        startGame("Disagree")
        assertFalse(plugin.canShowHelpCenter())
        assertFalse(plugin.showHelpCenter())
        // Settling lets any start posted to the main looper happen before checking that none
        // occurred.
        settle()
        assertTrue(started().none { it.component?.className == HelpCenterActivity::class.java.name })
    }

    /** The lines printed while [block] runs. */
    private fun printed(block: (lines: () -> String) -> Unit): String {
        // Output is captured only until the finally block restores the saved stream, even when
        // block throws.
        val saved = System.out
        val out = ByteArrayOutputStream()
        System.setOut(PrintStream(out, true))
        try {
            // Reading under the buffer's lock lets the test poll while other threads still print.
            block { synchronized(out) { out.toString() } }
        } finally {
            System.setOut(saved)
        }
        return out.toString()
    }

    /**
     * Polls every 10 ms for up to 5 s and returns quietly on timeout, so the assertion that
     * follows reports the failure with the output.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun rateAppLaunchesTheReviewOnTheCurrentActivity() {
        // A resumed launcher gives the review a current activity to launch on.
        Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        val out = printed { lines ->
            plugin.startRateApp()
            until { "review info requested" in lines() }
            settle()
        }
        // The captured output is the failure message, so a miss shows every printed step.
        assertTrue(out, "Review stand-in: review flow launched on ${UnityPlayerActivity::class.java.name}" in out)
    }

    @Test
    fun noReviewWithoutActivityOrWhenCancelledOrTimedOut() {
        // Plays three requests: one while the launcher is paused, one after it resumes that is
        // then cancelled, and one whose answer never arrives.
        val launcher = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        val out = printed { lines ->
            launcher.pause()
            plugin.startRateApp()
            until { "review info requested" in lines() }
            settle()
            launcher.resume()
            plugin.startRateApp()
            // Splitting on the marker gives three pieces once it has appeared twice, that is,
            // after the second request.
            until { lines().split("review info requested").size == 3 }
            plugin.cancelRateApp()
            plugin.startRateApp()
            Thread.sleep(1500) // the main looper stands still: the review info never comes
            settle()
        }
        // Occurrences are pieces minus one, so "a x b x c" split on x counts 2.
        assertEquals(out, 1, out.split("review info ready").size - 1)
        assertEquals(out, 2, out.split("review info request cancelled").size - 1)
        assertFalse(out, "review flow launched" in out)
    }
}
