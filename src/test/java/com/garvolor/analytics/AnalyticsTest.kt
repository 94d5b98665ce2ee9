/*
 * Runs analytics through the real AnalyticsModule on a TestApp and reads the app's captured output
 * lines. These show which vendor adapters launch after consent and which events, revenue and uce
 * events reach them. Each test builds a TestApp that agrees or not, installs the decryptor module
 * on its scope, and opens a child analytics scope with a fixed remote config, an in-memory Local
 * and fixed hours since the first session. The event lists and uce rules in the config are
 * encrypted by enc, which the decryptor must reverse. start() loads the config before consent and
 * returns once the launch line appears.
 */
package com.garvolor.analytics

import android.util.Base64
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AdapterConfigItem
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsConfig
import com.garvolor.analytics.data.api.AnalyticsManagerApi.AnalyticsEvent
import com.garvolor.analytics.data.IAnalyticsRepository
import com.garvolor.analytics.di.toothpick.AnalyticsModule
import com.garvolor.decryptor.data.DecryptorKeyGenerator
import com.garvolor.decryptor.data.IPackageNameProvider
import com.garvolor.decryptor.di.toothpick.DecryptorModule
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import toothpick.Scope
import toothpick.Toothpick
import toothpick.ktp.binding.module

/** Through the real AnalyticsModule graph (manager, repository, UceTracker, adapters, SDKs and stand-ins). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsTest {

    /** The app's local data source (jigsawpuzzlescollectionhd/data) is not in this build: a plain in-memory one. */
    class Local : AnalyticsManagerApi.IAnalyticsLocalDataSource {
        /**
         * Volatile because the manager may read and write it from other threads. saveConfig
         * ignores null, so a backend that returns nothing keeps the saved config.
         */
        @Volatile var config: AnalyticsConfig? = null
        /**
         * One map holds criteria as Doubles and sent-uce flags as Booleans, keyed by name.
         */
        private val values = ConcurrentHashMap<String, Any>()
        override suspend fun saveConfig(config: AnalyticsConfig?) { config?.let { this.config = it } }
        override suspend fun getConfig() = config
        override suspend fun saveCriterion(key: String, value: Double) { values[key] = value }
        /**
         * A missing criterion reads as 0.0 and a missing uce flag as false, so every counter
         * starts from zero.
         */
        override suspend fun getCriterion(key: String) = values[key] as Double? ?: 0.0
        override suspend fun saveUceEvent(key: String, value: Boolean) { values[key] = value }
        override suspend fun getUceEvent(key: String) = values[key] == true
    }

    /**
     * Set by app(). tearDown closes it after each test, so each test must call app or start first.
     */
    private lateinit var t: TestApp

    @After fun tearDown() = t.close()

    private fun enc(plain: String): String {
        // The key comes from the app's package name, the same input the decryptor gets through
        // IPackageNameProvider.
        val key = DecryptorKeyGenerator().generateKeyFromPackageName(t.app.packageName).toByteArray()
        val b = plain.toByteArray()
        // Each byte is XORed with key[i % key.size], so byte key.size + 1 reuses key[1]. The
        // result is Base64 encoded.
        return Base64.encodeToString(ByteArray(b.size) { (b[it].toInt() xor key[it % key.size].toInt()).toByte() }, Base64.DEFAULT)
    }

    /**
     * Builds {"events":[{"name":...},...]} from the given names and encrypts it.
     */
    private fun events(vararg names: String) = enc("""{"events":[${names.joinToString(",") { """{"name":"$it"}""" }}]}""")

    /** What the backend's action=analytics_config gives: the five vendors, events and uce encrypted. */
    private fun backendConfig() = AnalyticsConfig(listOf(
        AdapterConfigItem(1, "flurry-key", events("level_start"), null),
        AdapterConfigItem(2, "singular-key", events("level_start", "uce_late", "uce_3", "uce_both"), mapOf("secret" to "s3cret")),
        AdapterConfigItem(3, "amplitude-key", events("level_start"), null),
        AdapterConfigItem(5, "", events("level_start", "level_end"), null),
        AdapterConfigItem(6, "abcdefghijkl", enc("""{"events":[{"name":"level_start","token":"tok001"},{"name":"PurchaseRevenue","token":"tok002"}]}"""), null),
    ), enc("""{"events":[{"title":"uce_late","hoursLimit":24,"criteria":{"levels":3.0}},
        {"title":"uce_3","hoursLimit":72,"criteria":{"levels":3.0}},{"title":"uce_both","hoursLimit":72,"criteria":{"levels":4.0,"stars":2.0}}]}"""))

    /** App.installAnalyticsModule's child scope, over the root bindings AnalyticsDependenciesModule gives. */
    private fun analyticsScope(backend: AnalyticsConfig?, local: Local = Local(), hours: Long = 1): Scope {
        // Each call opens a child of the TestApp scope with a unique name, so two calls in one
        // test get separate managers and repositories and share only the parent's bindings.
        val scope = Toothpick.openScopes(t.scope.name, "Analytics${System.nanoTime()}")
        scope.installModules(AnalyticsModule(), module {
            bind(AnalyticsManagerApi.IAnalyticsRemoteDataSource::class.java).toInstance(object : AnalyticsManagerApi.IAnalyticsRemoteDataSource {
                // When backend is null, the remote source returns no config, which the
                // saved-config test uses.
                override suspend fun getConfig() = backend
            })
            bind(AnalyticsManagerApi.IAnalyticsLocalDataSource::class.java).toInstance(local)
            bind(AnalyticsManagerApi.ISessionRepository::class.java).toInstance(object : AnalyticsManagerApi.ISessionRepository {
                // The fixed hours since the first session, which uce rules compare with their
                // hoursLimit.
                override suspend fun getHoursCountSinceFirstSession() = hours
            })
            bind(AnalyticsManagerApi.IAnalyticsCustomUserIdProvider::class.java).toInstance(object : AnalyticsManagerApi.IAnalyticsCustomUserIdProvider {
                override fun getCustomUserId() = "gdid-1"
            })
        })
        return scope
    }

    private fun app(agree: Boolean) {
        // agree decides the consent answer the TestApp gives once startConsent runs.
        t = TestApp(agree)
        // The decryptor and package-name bindings sit on the TestApp scope, so every analytics
        // child scope resolves them from there.
        t.scope.installModules(DecryptorModule(), module {
            bind(IPackageNameProvider::class.java).toInstance(object : IPackageNameProvider {
                override val packageName: String = t.app.packageName
            })
        })
    }

    /** Starts analytics as the app does: config loaded, then consent; [beforeConsent] runs in between. */
    private fun start(agree: Boolean = true, hours: Long = 1, beforeConsent: suspend (AnalyticsManagerApi.IAnalyticsManager) -> Unit = {}):
        Pair<AnalyticsManagerApi.IAnalyticsManager, AnalyticsManagerApi.IUceTracker> {
        app(agree)
        val scope = analyticsScope(backendConfig(), hours = hours)
        val manager = scope.getInstance(AnalyticsManagerApi.IAnalyticsManager::class.java)
        val uce = scope.getInstance(AnalyticsManagerApi.IUceTracker::class.java)
        runBlocking {
            assertTrue(manager.loadConfig())
            // The config is loaded and beforeConsent runs before consent, so anything tracked
            // there waits until the adapters launch.
            beforeConsent(manager)
        }
        t.startConsent()
        // The Adjust launch line marks the end of the launch, so the other adapters' launch lines
        // are expected to be present by then.
        t.waitFor("launch") { t.out().contains("Analytics: Adjust: launch") }
        return manager to uce
    }

    /**
     * Counts whole-line matches only, so a line for uce_3 is not counted under a longer event
     * name.
     */
    private fun count(line: String) = t.out().lines().count { it == line }

    @Test
    fun configLaunchesTheAdaptersItNamesOnceConsentIsKnown() {
        // Sleeps 300 ms before consent to show that a loaded config alone launches nothing.
        start(beforeConsent = {
            Thread.sleep(300)
            assertFalse("nothing before consent", t.out().contains(": launch."))
        })
        for (vendor in listOf("Flurry", "Singular", "Amplitude", "Firebase")) {
            assertTrue(vendor, t.out().contains("Analytics: $vendor: launch. Supported events: [level_start"))
        }
        // customUserId comes from the bound IAnalyticsCustomUserIdProvider.
        assertTrue(t.out().contains("Singular stand-in: init apiKey=singular-key customUserId=gdid-1"))
    }

    @Test
    fun eventsQueuedBeforeLaunchGoOnlyToTheAdaptersThatListThem() {
        // level_start, tracked before consent, is delivered exactly once after launch to the
        // adapters whose lists name it.
        val (manager, _) = start(beforeConsent = { it.trackEvent(AnalyticsEvent("level_start", mapOf("level" to "1"))) })
        t.waitFor("queued event") { t.out().contains("Firebase stand-in: event level_start {level=1}") }
        assertEquals(1, count("Singular stand-in: event level_start {\"level\":\"1\"}"))

        runBlocking { manager.trackEvent(AnalyticsEvent("level_end")) }
        t.waitFor("level_end") { t.out().contains("Firebase stand-in: event level_end {}") }
        // Only adapter 5's event list names level_end, so Singular receives nothing for it.
        assertFalse("not in Singular's list", t.out().contains("Singular stand-in: event level_end"))
    }

    @Test
    fun revenueReachesTheRevenueAdapters() {
        val (manager, _) = start()
        runBlocking { manager.trackRevenue(0.99f, "EUR", AnalyticsManagerApi.RevenueType.PurchaseRevenue) }
        t.waitFor("revenue") { t.out().contains("Singular stand-in: revenue EUR 0.99") }
    }

    @Test
    fun uceEventIsSentOnceWhenEveryCriterionIsMetWithinItsHours() {
        // With hours = 48, uce_3 (72 h limit, levels 3) fires on levels 3.0, and uce_late never
        // fires because 48 exceeds its 24. uce_both needs levels 4 and stars 2, which two update
        // calls of 1.0 reach, so update adds while setValue replaces.
        val (_, uce) = start(hours = 48)
        runBlocking { uce.setValue("levels", 3.0) }
        t.waitFor("uce_3") { count("Singular stand-in: event uce_3") == 1 }
        runBlocking { uce.setValue("levels", 4.0); uce.update("stars", 1.0); uce.update("stars", 1.0) }
        t.waitFor("uce_both") { count("Singular stand-in: event uce_both") == 1 }
        assertEquals("sent once", 1, count("Singular stand-in: event uce_3"))
        assertEquals("over its 24 hours", 0, count("Singular stand-in: event uce_late"))
    }

    @Test
    fun withoutConsentNoConsentBasedVendorStarts() {
        // Adjust, an IAB vendor, starts without vendor consent (its adapter's own rule); it marks the end of the launch.
        start(agree = false)
        // Without consent, the consent-based adapters log that they were not created, and none of
        // them prints a launch line.
        assertTrue(t.out().contains("Analytics: Flurry: not created because of GDPR no consent"))
        assertFalse(t.out().contains("Analytics: Flurry: launch") || t.out().contains("Analytics: Singular: launch") ||
            t.out().contains("Analytics: Amplitude: launch") || t.out().contains("Analytics: Firebase: launch"))
    }

    @Test
    fun savedConfigIsUsedWhenTheBackendFails() {
        app(true)
        val local = Local()
        // A first scope loads from the backend, which saves the config into local.
        runBlocking { analyticsScope(backendConfig(), local).getInstance(IAnalyticsRepository::class.java).loadConfig() }
        assertTrue("saved", local.config != null)

        // A second scope whose backend returns null still loads, from the config saved in the same
        // Local.
        val manager = analyticsScope(null, local).getInstance(AnalyticsManagerApi.IAnalyticsManager::class.java)
        runBlocking { assertTrue(manager.loadConfig()) }
        t.startConsent()
        t.waitFor("launch from the saved config") {
            t.out().contains("Analytics: Singular: launch. Supported events: [level_start, uce_late, uce_3, uce_both]")
        }
    }
}
