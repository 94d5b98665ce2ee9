/*
 * Robolectric tests of consent through the whole app; each test launches the game first and resets
 * Toothpick after. One test agrees at start and checks the one message sent to the game, the
 * vendor statuses, that ads load, the header data and the saved IAB preferences. The other revises
 * the choice to a refusal and checks that the queries and the advertising id follow it.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.app.AlertDialog
import android.os.Build
import android.preference.PreferenceManager
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.utils.AdvtHelper
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.VendorId
import com.garvolor.gdpr2.di.isOptIn
import com.garvolor.jigsawpuzzlescollectionhd.host.answerDialog
import com.garvolor.jigsawpuzzlescollectionhd.host.launchGame
import com.garvolor.jigsawpuzzlescollectionhd.host.settle
import com.garvolor.jigsawpuzzlescollectionhd.host.settleUntil
import com.garvolor.jigsawpuzzlescollectionhd.host.startAndAgree
import com.unity3d.player.sentMessages
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.Toothpick

/** Issue 3 through the whole app and the backend stand-in (its branches are in Gdpr2ManagerTest). */
@RunWith(RobolectricTestRunner::class)
class ConsentJobsTest {
    private val plugin get() = AdvtPlugin.getInstance()
    private val gdpr get() = plugin.gdprManager

    @Before fun start() { launchGame() }
    @After fun tearDown() = Toothpick.reset()

    /** Jobs 1, 3, 4: the notice from the backend's config, the answer, the game told, then ads and the queries. */
    @Test
    fun consentAtStartCompletesAndFeedsTheQueries() {
        // Collects the messages sent to the game while startAndAgree runs, waiting until there is
        // at least one; exactly one, GDPRCompletion, is expected.
        val sent = sentMessages({ it.isNotEmpty() }) { startAndAgree() }
        assertEquals("UnitySendMessage GDPRManager GDPRCompletion", sent.single().trim())
        assertTrue(plugin.doesFacebookHaveConsent() && gdpr.canPublisherUsePersonalData())
        val statuses = runBlocking { gdpr.getVendorsStatusFlow(VendorId.Flurry, VendorId.Applovin).first() }
        // Every requested vendor must be opted in, and canSdkBeLaunched must accept each status.
        assertTrue(statuses.values.all { it.isOptIn && gdpr.canSdkBeLaunched(it) })
        // The interstitial is awaited before it is asserted, because loading only comes after the
        // answer.
        settleUntil { plugin.advtPluginK.hasInterstitial("gameCompleted") }
        assertTrue("ads config acted on", plugin.advtPluginK.hasInterstitial("gameCompleted"))
        // the headers carry personal data once consent is given
        assertEquals(AdvtHelper.MD5_Hash(plugin.idfa), plugin.udid)
        assertEquals(Build.VERSION.SDK_INT, plugin.osVersionCode)

        // The five arguments land in the IABConsent_ preferences in this order: CMPPresent as a
        // boolean, then SubjectToGDPR, ConsentString, ParsedPurposeConsents and
        // ParsedVendorConsents as strings.
        plugin.saveConsentParams(true, "1", "CS", "0101", "1100")
        settle()
        val prefs = PreferenceManager.getDefaultSharedPreferences(plugin.activity)
        // The publisher status's consent string matches IABTCF_TCString in the default
        // preferences.
        assertEquals(prefs.getString("IABTCF_TCString", null), gdpr.getGdprPublisherStatus().consentString)
        assertEquals(listOf(true, "1", "CS", "0101", "1100"), listOf(prefs.getBoolean("IABConsent_CMPPresent", false)) +
            listOf("SubjectToGDPR", "ConsentString", "ParsedPurposeConsents", "ParsedVendorConsents").map { prefs.getString("IABConsent_$it", null) })
    }

    /** Job 2: the preferences change the choice, and the queries and headers follow. */
    @Test
    fun revisingConsentTakesEffect() {
        startAndAgree()
        assertTrue(plugin.shouldShowReviseConsentButton())
        plugin.reviseConsentChoices()
        // The negative button gives the refusal.
        answerDialog(AlertDialog.BUTTON_NEGATIVE)
        // A refusal clears idfa, so the wait ends once it is empty; the checks after it expect no
        // consent anywhere.
        settleUntil { plugin.idfa.isEmpty() }
        assertFalse(plugin.doesFacebookHaveConsent() || gdpr.canPublisherUsePersonalData())
        assertFalse(runBlocking { gdpr.getVendorStatusFlow(VendorId.Flurry).first() }.isOptIn)
        assertEquals("", plugin.idfa)
    }
}
