/*
 * Builds a Toothpick scope with GdprModule and in-test repositories, and copies everything written
 * to System.out into a buffer that tests read through out() and lines(). The init block runs in a
 * fixed order. It first replaces stdout with the copying stream, then stores the agree or disagree
 * choice, then installs the modules. The gdpr property resolves one shared IGdprManager made by
 * the bound IBuilder. startConsent() initialises that manager and blocks until its personal-data
 * flow emits, using waitFor(), the polling loop with a 15-second limit. close() must run after
 * each test to restore the real stdout and reset all Toothpick scopes.
 */
package com.garvolor.analytics

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.toothpick.GdprModule
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Scope
import toothpick.Toothpick
import toothpick.ktp.binding.module

/**
 * The root scope as App builds it, for what the areas in the build need: the real Gdpr2Manager (GdprModule) behind the
 * Didomi stand-in holding the user's stored choice, with plain gdpr repositories (theirs live in
 * jigsawpuzzlescollectionhd/di). Everything printed meanwhile (stand-ins, L) is kept in [out].
 */
class TestApp(agree: Boolean) {
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * These are real dispatchers, so work runs on background threads, and anything sent to Main
     * runs only when the main looper is idled. appScope uses a SupervisorJob, so one failed child
     * does not cancel the others. Each singleThreadContext call creates a new executor and does
     * not use the name.
     */
    val dispatchers = object : IDispatcherProvider {
        override val computation: CoroutineDispatcher = Dispatchers.Default
        override val io: CoroutineDispatcher = Dispatchers.IO
        override val main: CoroutineDispatcher = Dispatchers.Main
        override val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        override fun singleThreadContext(name: String) = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    /**
     * The scope name includes this object's toString, so each TestApp opens a scope under its own
     * name rather than reusing one fixed key.
     */
    val scope: Scope = Toothpick.openScope("App$this")
    private val buffer = ByteArrayOutputStream()
    /**
     * The real stdout is captured before init replaces System.out. This lets the copying stream
     * still print to the console and lets close() put it back.
     */
    private val stdout = System.out

    init {
        // Every byte goes to the real stdout and is appended to buffer under its lock, because
        // other threads print while tests call out(). The single-byte overload goes through the
        // array overload, so both paths share one write step.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
            override fun write(b: ByteArray, off: Int, len: Int) {
                stdout.write(b, off, len)
                synchronized(buffer) { buffer.write(b, off, len) }
            }
        }, true))
        // commit() writes synchronously, so the choice is stored before the scope below is built
        // or used.
        app.getSharedPreferences("didomi_standin", 0).edit().putString("choice", if (agree) "agree" else "disagree").commit()
        val prefs = object : Gdpr2ManagerApi.ISharedPrefsRepository {
            // This field is @Volatile because the manager's dispatchers may set and read it on
            // different threads. It starts as true.
            @Volatile var applicable = true
            // Reads the default shared preferences and returns null when the key is absent.
            override suspend fun getString(key: String) = PreferenceManager.getDefaultSharedPreferences(app).getString(key, null)
            override suspend fun getGdprApplicable() = applicable
            override suspend fun setGdprApplicable(gdprApplicable: Boolean) { applicable = gdprApplicable }
        }
        val remote = object : Gdpr2ManagerApi.IRemoteRepository {
            // Always returns a config with both flags true and a network config, so every TestApp
            // takes the same remote-config path.
            override suspend fun loadRemoteConfig() =
                Gdpr2ManagerApi.RemoteConfig(true, true, Gdpr2ManagerApi.CmpNetwork.DidomiConfig("didomi-key"))
            override suspend fun noticeShown() {}
            override suspend fun consentChanged(consent: String, publisherHasConsent: Boolean) {}
        }
        scope.installModules(GdprModule(), module {
            bind(Application::class.java).toInstance(app)
            bind(android.content.Context::class.java).toInstance(app)
            bind(IDispatcherProvider::class.java).toInstance(dispatchers)
            bind(Gdpr2ManagerApi.ISharedPrefsRepository::class.java).toInstance(prefs)
            bind(Gdpr2ManagerApi.IRemoteRepository::class.java).toInstance(remote)
            // The manager is created lazily from the IBuilder that GdprModule binds.
            // providesSingleton() makes every gdpr lookup return that same instance, so init and
            // the flow in startConsent() act on one object.
            bind(Gdpr2ManagerApi.IGdprManager::class.java).toProviderInstance(Provider {
                scope.getInstance(Gdpr2ManagerApi.IBuilder::class.java).create()
            }).providesSingleton()
        })
    }

    val gdpr: Gdpr2ManagerApi.IGdprManager get() = scope.getInstance(Gdpr2ManagerApi.IGdprManager::class.java)

    /**
     * Reads under the same lock the copying stream writes with, so a reader never sees a write
     * half appended.
     */
    fun out(): String = synchronized(buffer) { buffer.toString() }

    /**
     * Splits everything printed so far into lines and keeps those that start with prefix. The
     * result is an empty list when none match.
     */
    fun lines(prefix: String) = out().lines().filter { it.startsWith(prefix) }

    /** Starts the consent manager (as AdvtPluginK does) and returns once its answer is final. */
    fun startConsent() {
        gdpr.init(dispatchers.appScope)
        // The reference starts as null, which means no answer yet. The first emitted Boolean, true
        // or false, ends the wait.
        val final = AtomicReference<Boolean>()
        // The flow is collected off the test thread, so the loop in waitFor can keep idling the
        // main looper while the flow waits.
        GlobalScope.launch { final.set(gdpr.canPublisherUsePersonalDataFlow().first()) }
        waitFor("consent") { final.get() != null }
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 15 000 ms from now. On timeout, check() throws IllegalStateException
        // with everything printed so far in its message.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; printed:\n${out()}" }
            // Each round runs the tasks posted to the main looper, which background threads cannot
            // run themselves. The 20 ms sleep then gives those threads time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun close() {
        // Restores stdout first. Toothpick.reset() then drops every scope, not only this one.
        System.setOut(stdout)
        Toothpick.reset()
    }
}
