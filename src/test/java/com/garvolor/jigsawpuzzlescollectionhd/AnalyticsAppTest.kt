/*
 * Robolectric tests that start the game and follow analytics from the backend's config to the
 * vendor adapters, reading the lines they print through a Printed capture. Events logged before
 * launch are checked in the manager's deferred list and then in each adapter's output; an adapter
 * prints only the events in its supported list. Revenue and UCE criteria are checked through the
 * plugin's uceTracker and the local data source, where the config and sent UCE events are saved.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import com.evvitia.cut.AdvtPlugin
import com.garvolor.analytics.data.AnalyticsManager
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.jigsawpuzzlescollectionhd.host.Printed
import com.garvolor.jigsawpuzzlescollectionhd.host.appInstance
import com.garvolor.jigsawpuzzlescollectionhd.host.settleUntil
import com.garvolor.jigsawpuzzlescollectionhd.host.startGame
import com.pelveria.Helper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Analytics through App's graph and the launcher, with the backend stand-in's analytics_config. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsAppTest {

    /**
     * Captures printed output for the whole test and is closed in tearDown.
     */
    private val printed = Printed()
    private val plugin get() = AdvtPlugin.getInstance()
    private val local get() = appInstance(AnalyticsManagerApi.IAnalyticsLocalDataSource::class.java)

    @After fun tearDown() = printed.close()

    /**
     * Waits, labelled with the expected line itself, until the captured output contains that line.
     */
    private fun waitPrinted(line: String) = settleUntil(line) { printed.text().contains(line) }

    @Test
    fun configFromTheBackendLaunchesTheAdaptersAndIsSaved() {
        startGame()
        // Adjust supports only level_complete and InterstitialAdRevenue, while Flurry, Amplitude
        // and Firebase support game_start and level_complete; these lists decide which later
        // events each adapter prints.
        waitPrinted("Analytics: Adjust: launch. Supported events: [level_complete, InterstitialAdRevenue]")
        for (vendor in listOf("Flurry", "Amplitude", "Firebase")) {
            assertTrue(vendor, printed.text().contains("Analytics: $vendor: launch. Supported events: [game_start, level_complete]"))
        }
        assertTrue(printed.text().contains("Singular stand-in: init apiKey=local-singular-key customUserId=gdid-123"))
        // The saved config keeps the adapters' service ids in this order: 1, 2, 3, 5 and 6.
        assertEquals(listOf(1, 2, 3, 5, 6), runBlocking { local.getConfig() }!!.adapters.map { it.serviceId })
    }

    @Test
    fun gameEventsQueuedBeforeLaunchAndLaterReachTheAdaptersListingThem() {
        // Reads the manager's private defferedEvents list by reflection and keeps only
        // JPC_Ad_Interstitial_Attempt events, the ones HasInterstitial adds.
        val attempts = { (appInstance(AnalyticsManagerApi.IAnalyticsManager::class.java) as AnalyticsManager).let { manager ->
            AnalyticsManager::class.java.getDeclaredField("defferedEvents").apply { isAccessible = true }.get(manager) as List<*>
        }.filterIsInstance<AnalyticsManagerApi.AnalyticsEvent>().filter { it.key == "JPC_Ad_Interstitial_Attempt" } }
        // beforeStart runs before the launch, so the level_complete event and the interstitial
        // check happen while analytics is not yet launched; the check queues exactly one attempt,
        // with Position gameCompleted.
        val activity = startGame(beforeStart = {
            plugin.LogAnalyticEvent("level_complete", hashMapOf("level" to "1"))
            plugin.HasInterstitial("gameCompleted")
            settleUntil("queued attempt") { attempts().isNotEmpty() }
            assertEquals("gameCompleted", attempts().single().params!!["Position"])
        }).get()
        // The queued event still reaches Singular after launch, with its params printed as JSON.
        waitPrinted("Singular stand-in: event level_complete {\"level\":\"1\"}")

        // The level=3 map shows in Firebase as a user property, and the third argument, src=daily,
        // as the event's params.
        plugin.LogAnalyticEvent("level_complete", hashMapOf("level" to "3"), hashMapOf("src" to "daily"))
        waitPrinted("Firebase stand-in: user property level=3")
        assertTrue(printed.text().contains("Firebase stand-in: event level_complete {src=daily}"))
        // Helper's LogEvent is a second route, taking the key and value as separate arguments; it
        // also ends up at Singular.
        Helper(activity, null).LogEvent(0, "level_complete", "level", "4", null, null, null, null)
        waitPrinted("Singular stand-in: event level_complete {\"level\":\"4\"}")
        plugin.LogAnalyticEvent("game_start")
        waitPrinted("Firebase stand-in: event game_start {}")
        // game_start is in Firebase's list but not in Singular's, so only Firebase prints it.
        assertFalse("not in Singular's list", printed.text().contains("Singular stand-in: event game_start"))
    }

    @Test
    fun revenueReachesSingularAndTheRevenueTotalCriterion() {
        startGame()
        waitPrinted("Singular stand-in: init")
        plugin.LogRevenueEvent("coins_1", 0.99, "USD", 0.99)
        waitPrinted("Singular stand-in: revenue USD 0.99")
        // revenueTotal starts at zero here and goes up by the logged amount, giving 0.99.
        settleUntil("revenueTotal") { runBlocking { plugin.analytics.uceTracker.getValue("revenueTotal") } == 0.99 }
    }

    @Test
    fun uceEventIsSentOnceWhenItsCriterionReachesItsThreshold() {
        startGame()
        waitPrinted("Analytics: Adjust: launch")
        // UpdateUceCriterionValue adds to the criterion: 1.0 and then another 1.0 gives 2.0, and
        // the first add is awaited before the second is sent.
        plugin.UpdateUceCriterionValue("puzzles_completed", 1.0)
        settleUntil("1 puzzle") { runBlocking { plugin.analytics.uceTracker.getValue("puzzles_completed") } == 1.0 }
        plugin.UpdateUceCriterionValue("puzzles_completed", 1.0) // (calls run concurrently: the game's come apart)
        settleUntil("2 puzzles") { runBlocking { plugin.analytics.uceTracker.getValue("puzzles_completed") } == 2.0 }
        // At 2.0 the three-puzzle event is not yet sent; SetUceCriterionValue sets the value to
        // 3.0 outright, after which the local store reports it as sent.
        assertFalse(runBlocking { local.getUceEvent("com.garvolor.uce.sentevents.uce_three_puzzles") })
        plugin.SetUceCriterionValue("puzzles_completed", 3.0)
        settleUntil("uce_three_puzzles sent") { runBlocking { local.getUceEvent("com.garvolor.uce.sentevents.uce_three_puzzles") } }
    }
}
