/*
 * Tests the gdpr2 consent manager built from GdprModule, with the repositories held in the test so
 * it can choose the remote config and read back what the manager reported. Every dispatcher is
 * Unconfined and the scope uses a SupervisorJob, so coroutines start inline on the calling thread.
 * idle() runs whatever was posted to the main looper. start() rebuilds the Toothpick scope keyed
 * on the test instance, creates and inits the manager, attaches an activity and idles.
 * consentFlow() then shows the notice and awaits the final state, and click() answers the latest
 * AlertDialog. tearDown cancels the scope, closes the graph and clears the system property that
 * one test sets.
 */
package com.garvolor.gdpr2

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.CmpNetwork
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.CmpState
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.RemoteConfig
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.VendorId
import com.garvolor.gdpr2.di.canSdkBeLaunched
import com.garvolor.gdpr2.di.isOptIn
import com.garvolor.gdpr2.di.toothpick.GdprModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import toothpick.Toothpick
import toothpick.config.Module

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Gdpr2ManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The manager's init and consentFlow share this scope. It is cancelled in tearDown so no
     * coroutine outlives the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val dispatchers = object : IDispatcherProvider {
        override val computation: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override val main: CoroutineDispatcher = Dispatchers.Unconfined
        override val appScope: CoroutineScope = scope
        override fun singleThreadContext(name: String) = Dispatchers.Unconfined
    }
    /**
     * Enables the consent network. Four of the five tests use it.
     */
    private val didomi = RemoteConfig(gdprApplicable = true, cmpEnabled = true, cmpNetwork = CmpNetwork.DidomiConfig("key"))

    /** Stands in for com.evvitia.cut.gdpr2.SharedPrefsRepository (default preferences). */
    private inner class Prefs : Gdpr2ManagerApi.ISharedPrefsRepository {
        // Starts as true. prefs is created once per test instance, so the flag persists across
        // start() calls within a test. gdprNotApplicableConsentsEveryVendor checks that the
        // manager wrote false here.
        var gdprApplicable = true
        override suspend fun getString(key: String): String? = PreferenceManager.getDefaultSharedPreferences(app).getString(key, null)
        override suspend fun getGdprApplicable() = gdprApplicable
        override suspend fun setGdprApplicable(gdprApplicable: Boolean) { this.gdprApplicable = gdprApplicable }
    }

    /** Stands in for the backend repository of jigsawpuzzlescollectionhd/di. */
    private class Remote(private val config: RemoteConfig?) : Gdpr2ManagerApi.IRemoteRepository {
        /**
         * noticesShown and consentChanges live on the Remote that start() creates, so they only
         * cover the current manager.
         */
        var noticesShown = 0
        val consentChanges = mutableListOf<Pair<String, Boolean>>()
        override suspend fun loadRemoteConfig() = config
        override suspend fun noticeShown() { noticesShown++ }
        override suspend fun consentChanged(consent: String, publisherHasConsent: Boolean) { consentChanges += consent to publisherHasConsent }
    }

    private val prefs = Prefs()
    private lateinit var remote: Remote
    private lateinit var activity: AppCompatActivity

    @After
    fun tearDown() {
        scope.cancel()
        Toothpick.closeScope(this)
        System.clearProperty("didomi.standin.consentRequired")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The manager from the gdpr2 graph, started and resumed with an activity as AdvtPluginK does. */
    private fun start(config: RemoteConfig?): Gdpr2ManagerApi.IGdprManager {
        // Closing first lets start() run several times in one test, as the loop in
        // missingOrUnknownCmpConfigUsesTheDeniedAdapter does, each time with a fresh Remote.
        Toothpick.closeScope(this)
        remote = Remote(config)
        val graph = Toothpick.openScope(this).installModules(GdprModule(), object : Module() {
            init {
                bind(Application::class.java).toInstance(app)
                bind(IDispatcherProvider::class.java).toInstance(dispatchers)
                bind(Gdpr2ManagerApi.IRemoteRepository::class.java).toInstance(remote)
                bind(Gdpr2ManagerApi.ISharedPrefsRepository::class.java).toInstance(prefs)
            }
        })
        // Created through the IBuilder that GdprModule binds, and given the test scope by init()
        // before the activity is attached.
        val manager = graph.getInstance(Gdpr2ManagerApi.IBuilder::class.java).create()
        manager.init(scope)
        // Attached, not created: a created AppCompatActivity inflates the dialog's views as AppCompat
        // views, which need emoji2 (left out of the build).
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        manager.setActivity(activity)
        // Runs whatever init or setActivity posted to the main looper, so the manager is settled
        // before the test acts.
        idle()
        return manager
    }

    /** appPostCreated's consent steps: show the notice, then wait for the final state. */
    private fun Gdpr2ManagerApi.IGdprManager.consentFlow(): Deferred<CmpState> =
        scope.async { showNotice(); waitForFinalState() }

    private fun click(button: Int) {
        // Clicks the most recently shown dialog, so after showPreferences it is that newer dialog
        // that gets clicked. Idling afterwards runs the work the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idle()
    }

    /**
     * !! makes the test fail with a NullPointerException if no TC string was stored.
     */
    private fun tcString() = PreferenceManager.getDefaultSharedPreferences(app).getString("IABTCF_TCString", null)!!

    @Test
    fun noticeAnsweredReachesFinalStateAndIsReported() {
        val manager = start(didomi)
        val state = manager.consentFlow()
        assertEquals(1, remote.noticesShown)
        assertFalse("waits for the answer", state.isCompleted)

        click(AlertDialog.BUTTON_POSITIVE)
        // Accepting ends in DIALOG_CLOSED and reports the TC string with true exactly once.
        assertEquals(CmpState.DIALOG_CLOSED, runBlocking { state.await() })
        assertEquals(listOf(tcString() to true), remote.consentChanges)
        assertTrue(manager.doesVendorHaveConsent(VendorId.Facebook))
        assertTrue(manager.canPublisherUsePersonalData())
        val status = runBlocking { manager.getVendorStatusFlow(VendorId.Flurry).first() }
        assertTrue(status.isOptIn && status.canSdkBeLaunched() && manager.canSdkBeLaunched(status))
        assertEquals(tcString(), status.consentString)
        assertEquals(tcString(), manager.getGdprPublisherStatus().consentString)
    }

    @Test
    fun revisingConsentShowsPreferencesAndTakesEffect() {
        val manager = start(didomi)
        manager.consentFlow()
        click(AlertDialog.BUTTON_POSITIVE)
        // After an answer has been given, the revise-button flow's first value is true.
        assertTrue(runBlocking { manager.shouldShowReviseConsentButtonFlow().first() })

        val revised = scope.async { manager.showPreferences(); manager.waitForFinalState() }
        click(AlertDialog.BUTTON_NEGATIVE)
        // Declining from the preferences dialog ends in COLLECTED rather than DIALOG_CLOSED, and
        // the latest report carries false.
        assertEquals(CmpState.COLLECTED, runBlocking { revised.await() })
        assertEquals(tcString() to false, remote.consentChanges.last())
        assertFalse(manager.doesVendorHaveConsent(VendorId.Facebook))
        assertFalse(runBlocking { manager.getVendorStatusFlow(VendorId.Flurry).first() }.isOptIn)
    }

    @Test
    fun declinedNoticeLeavesVendorsWithoutConsent() {
        val manager = start(didomi)
        val state = manager.consentFlow()
        click(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(CmpState.DIALOG_CLOSED, runBlocking { state.await() })
        assertEquals(listOf(tcString() to false), remote.consentChanges)
        assertFalse(manager.canPublisherUsePersonalData())
        val status = runBlocking { manager.getVendorStatusFlow(VendorId.Facebook).first() }
        assertFalse(status.isOptIn || status.canSdkBeLaunched())
    }

    @Test
    fun gdprNotApplicableConsentsEveryVendor() {
        // Set before start(), so the manager is built and run while the property says consent is
        // not required.
        System.setProperty("didomi.standin.consentRequired", "false")
        val manager = start(didomi)
        assertEquals(CmpState.GDPR_NOT_REQUIRED, runBlocking { manager.consentFlow().await() })
        assertNull("no notice", ShadowAlertDialog.getLatestAlertDialog())
        val statuses = runBlocking { manager.getVendorsStatusFlow(VendorId.Facebook, VendorId.Flurry, VendorId.AdMob).first() }
        // All three requested vendors come back, and each one is opted in and may launch.
        assertTrue(statuses.size == 3 && statuses.values.all { it.isOptIn && it.canSdkBeLaunched() })
        assertTrue(manager.canPublisherUsePersonalData())
        // The manager stored false through setGdprApplicable.
        assertFalse("kept for the next run", prefs.gdprApplicable)
    }

    @Test
    fun missingOrUnknownCmpConfigUsesTheDeniedAdapter() {
        // Two configs are tested. With the network disabled the result is CMP_SKIPPED; with it
        // enabled but no network config the result is CMP_ERROR. Neither shows a dialog or grants
        // consent.
        for ((config, final) in listOf(
            RemoteConfig(gdprApplicable = true, cmpEnabled = false, cmpNetwork = null) to CmpState.CMP_SKIPPED,
            RemoteConfig(gdprApplicable = true, cmpEnabled = true, cmpNetwork = null) to CmpState.CMP_ERROR,
        )) {
            val manager = start(config)
            assertEquals(final, runBlocking { manager.consentFlow().await() })
            assertNull("no notice", ShadowAlertDialog.getLatestAlertDialog())
            assertFalse(manager.doesVendorHaveConsent(VendorId.Facebook) || manager.canPublisherUsePersonalData())
            val admob = runBlocking { manager.getVendorStatusFlow(VendorId.AdMob).first() }
            // Even without consent, AdMob's status still allows the SDK to launch.
            assertTrue("IAB vendors may launch", !admob.hasConsent && admob.canSdkBeLaunched())
        }
    }
}
