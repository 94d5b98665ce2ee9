/*
 * Builds the advertising module the way installAdvertisingScope joins it and checks config
 * loading, consent, banner, interstitial, advertising id and retries. Ads opens a private
 * Toothpick scope over bindings for context, dispatchers, the real consent manager with fixed
 * answers, an ad-config source, a subscription flow and app state. It also builds a resumed
 * activity with a banner container. start() runs the init calls in the app's order, launches the
 * config load and drains the main looper. Every dispatcher is Main, so coroutine work runs only
 * when a test idles the looper, which keeps the order of events fixed.
 */
package com.garvolor.advertising_applovin

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.advertising_applovin.api.AdvertisingApi.IInterstitialPlacement
import com.garvolor.advertising_applovin.data.response.IAdConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IAdConfigRootResponseModel
import com.garvolor.advertising_applovin.data.response.IBannerAdapterConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IBannerConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IInterstitialAdapterConfigResponseModel
import com.garvolor.advertising_applovin.data.response.IInterstitialConfigResponseModel
import com.garvolor.advertising_applovin.di.toothpick.installAdvertisingScope
import com.garvolor.core.IBuildConfig
import com.evvitia.cut.ads2.AdConfigDataRetrievalCommand
import com.garvolor.core.IDispatcherProvider
import com.garvolor.core.domain.DataCommandExecutor
import com.garvolor.core.domain.ITimerScheduler
import com.garvolor.core.modules.INetworkManager
import javax.inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import com.garvolor.core.data.IErrorResponseModel
import com.garvolor.core.data.Result
import com.garvolor.gdpr2.Gdpr2Manager
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowDialog
import toothpick.Toothpick
import toothpick.ktp.binding.module
import java.time.Duration

/** An ads_config answer whose banner and interstitial use [network]. */
fun adsConfig(network: Int = 37, interstitialUnit: String = "inter-unit") = object : IAdConfigRootResponseModel {
    // There is no error, and the banner and interstitial both name the given network. Only
    // gameFromDaily is listed as an allowed interstitial position.
    override val error: IErrorResponseModel? = null
    override val data: IAdConfigResponseModel = object : IAdConfigResponseModel {
        override val bannerConfig: IBannerConfigResponseModel = object : IBannerConfigResponseModel {
            override val adapterConfig: IBannerAdapterConfigResponseModel = object : IBannerAdapterConfigResponseModel {
                override val adNetworkId = network
                override val adUnitId = "banner-unit"
            }
        }
        override val interstitialConfig: IInterstitialConfigResponseModel = object : IInterstitialConfigResponseModel {
            override val adapterConfig: IInterstitialAdapterConfigResponseModel = object : IInterstitialAdapterConfigResponseModel {
                override val adNetworkId = network
                override val adUnitId = interstitialUnit
            }
            override val allowedPositions = listOf("gameFromDaily")
        }
    }
}

/**
 * Tests pass gameFromDaily, which is in allowedPositions, or another name that is not.
 */
fun placement(raw: String) = object : IInterstitialPlacement { override val rawValue = raw }

/** The advertising module as installAdvertisingScope joins it, with the real consent manager (CMP off). */
class Ads(gdprApplies: Boolean = false, premium: Boolean = false, config: IAdConfigRootResponseModel = adsConfig(),
          load: suspend () -> Result<IAdConfigRootResponseModel> = { Result.Success(config) }) {
    val app: Application = RuntimeEnvironment.getApplication()
    // SupervisorJob keeps a failing child from cancelling its siblings. Main means launched work
    // waits until the looper is idled.
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // Records every id passed to setAdvertId, in order. getAdvertId returns the last one, or null
    // before any was stored.
    val storedIds = mutableListOf<String?>()
    // The io, computation and single-thread contexts all map to Main, so idle() drains work that
    // would otherwise run on other threads.
    val dispatchers = object : IDispatcherProvider {
        override val computation = Dispatchers.Main
        override val io = Dispatchers.Main
        override val main = Dispatchers.Main
        override val appScope = this@Ads.appScope
        override fun singleThreadContext(name: String) = Dispatchers.Main
    }
    // Each Ads gets a fresh scope keyed by a new Any(), so two Ads in one test, as in the premium
    // and other-network test, never share singletons.
    private val scope = Toothpick.openScope(Any()).apply {
        installModules(module {
            bind(Context::class.java).toInstance(app)
            bind(Application::class.java).toInstance(app)
            bind(IDispatcherProvider::class.java).toInstance(dispatchers)
            bind(IBuildConfig::class.java).toInstance(object : IBuildConfig {
                override fun isDebug() = true
                override fun isRelease() = false
            })
            bind(Gdpr2ManagerApi.IRemoteRepository::class.java).toInstance(object : Gdpr2ManagerApi.IRemoteRepository {
                // gdprApplies picks the consent path. With false, the SDK ends up with consent
                // true. With true, there is no publisher consent, because nothing answers a
                // consent dialog.
                override suspend fun loadRemoteConfig() = Gdpr2ManagerApi.RemoteConfig(gdprApplies, false, null)
                override suspend fun noticeShown() = Unit
                override suspend fun consentChanged(consent: String, publisherHasConsent: Boolean) = Unit
            })
            bind(Gdpr2ManagerApi.ISharedPrefsRepository::class.java).toInstance(object : Gdpr2ManagerApi.ISharedPrefsRepository {
                override suspend fun getString(key: String): String? = null
                override suspend fun getGdprApplicable() = gdprApplies
                override suspend fun setGdprApplicable(gdprApplicable: Boolean) = Unit
            })
            // Bound as a singleton, so the gdpr field and the advertising classes use one consent
            // manager.
            bind(Gdpr2ManagerApi.IGdprManager::class.java).to(Gdpr2Manager::class.java).singleton()
            bind(AdvertisingApi.IAdsRemoteDataSource::class.java).toInstance(object : AdvertisingApi.IAdsRemoteDataSource {
                // Every config request calls load, so a test can make the first request fail and a
                // later one succeed.
                override suspend fun getConfig(): Result<IAdConfigRootResponseModel> = load()
                override suspend fun getInterstitialLoadingTimeout() = 60L
                override suspend fun getRewardedLoadingTimeout() = 60L
                override suspend fun getBannerLoadingTimeout() = 60L
            })
            bind(AdvertisingApi.IAdsLocalDataSource::class.java).toInstance(object : AdvertisingApi.IAdsLocalDataSource {
                override suspend fun getAdvertId() = storedIds.lastOrNull()
                override suspend fun setAdvertId(id: String?) { storedIds += id }
            })
            bind(AdvertisingApi.ISubscriptionRepository::class.java).toInstance(object : AdvertisingApi.ISubscriptionRepository {
                // A single-element flow. With premium true, the manager still initializes, but no
                // banner or interstitial is created.
                override suspend fun getState(): Flow<AdvertisingApi.ISubscriptionRepository.SubscriptionRepositoryState> =
                    flowOf(object : AdvertisingApi.ISubscriptionRepository.SubscriptionRepositoryState {
                        override val hasPremium = premium
                    })
            })
            bind(AdvertisingApi.IAppState::class.java).toInstance(object : AdvertisingApi.IAppState {
                // With an empty flow, no app-state change ever reaches the managers.
                override val stateFlow: Flow<AdvertisingApi.IAppState.State> = emptyFlow()
            })
        })
        installAdvertisingScope()
    }
    val gdpr: Gdpr2ManagerApi.IGdprManager = scope.getInstance(Gdpr2ManagerApi.IGdprManager::class.java)
    val manager: AdvertisingApi.IAdvertisingManager = scope.getInstance(AdvertisingApi.IAdvertisingManager::class.java)
    val banner: AdvertisingApi.IBannerManager = scope.getInstance(AdvertisingApi.IBannerManager::class.java)
    val interstitial: AdvertisingApi.IInterstitialManager = scope.getInstance(AdvertisingApi.IInterstitialManager::class.java)
    // setup() takes the activity through create, start and resume, so it counts as resumed until a
    // test pauses it.
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    val activity: AppCompatActivity = controller.get()
    // The banner is placed in this container, which is set as the whole content view.
    val container = FrameLayout(activity).also { activity.setContentView(it) }

    /** What App and AdvtPluginK / UnityPlayerActivityK start, then the data-command executor's config load. */
    fun start() {
        // Every manager is initialized with the app scope first. The activity-bound calls follow,
        // with the banner sized 320 by 50.
        gdpr.init(appScope)
        manager.init(appScope)
        banner.init(appScope)
        interstitial.init(appScope)
        manager.onActivityCrated(activity.lifecycleScope, activity)
        interstitial.onActivityCreated(activity.lifecycleScope, activity)
        banner.initBanner(activity.lifecycleScope, activity, container, 320, 50)
        // The config load is launched, not awaited. It and everything it triggers run inside the
        // idle() that follows.
        appScope.launch { manager.loadRemoteConfig() }
        idle()
    }

    // Runs every task already due on the main looper without moving the clock forward, so delayed
    // retries stay pending.
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Null while no banner view exists. The cast fails if the flow holds some other view type.
    val bannerView get() = banner.bannerViewFlow.value as MaxAdView?
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdvertisingTest {

    private val allowed = placement("gameFromDaily")

    /**
     * hasUserConsentValue is not public, so it is called reflectively, as a static method with
     * invoke(null), to read the consent the SDK received.
     */
    private fun sdkConsent() = AppLovinPrivacySettings::class.java.getDeclaredMethod("hasUserConsentValue")
        .apply { isAccessible = true }.invoke(null)

    @Test
    fun adsConfigReachesBannerAndInterstitialManagers() {
        val ads = Ads().apply { start() }
        assertTrue(ads.manager.initializedStateFlow.value)
        assertEquals("banner-unit", ads.bannerView!!.adUnitId)
        assertTrue(ads.interstitial.hasInterstitial(allowed))
    }

    @Test
    fun bannerForNetwork37IsShownAndHiddenAfterTheSdkStartedWithConsent() {
        val ads = Ads().apply { start() }
        assertEquals(true, sdkConsent())
        val view = ads.bannerView!!
        // After start, the banner view exists but stays GONE. showBanner and hideBanner only
        // change visibility once the looper runs.
        assertEquals(View.GONE, view.visibility)
        ads.banner.showBanner(); ads.idle()
        assertEquals(View.VISIBLE, view.visibility)
        ads.banner.hideBanner(); ads.idle()
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun interstitialShowsRunsItsCallbacksAndReloadsWhenClosed() {
        val ads = Ads().apply { start() }
        val calls = mutableListOf<String>()
        ads.interstitial.show(allowed, object : AdvertisingApi.IInterstitialManager.Callback {
            override fun shown() { calls += "shown" }
            override fun failed() { calls += "failed" }
            override fun onClicked() { calls += "clicked" }
            override fun closed() { calls += "closed" }
            override fun skipped() { calls += "skipped" }
        })
        ads.idle()
        // Showing uses up the loaded ad, so hasInterstitial is false until the close triggers a
        // reload.
        assertFalse(ads.interstitial.hasInterstitial(allowed))
        // The interstitial appears as a dialog. Its placeholder text and the view whose content
        // description is Close are clicked as a user would click them.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(text: String, flag: Int) = ArrayList<View>().also { root.findViewsWithText(it, text, flag) }.single()
        find("Ad placeholder", View.FIND_VIEWS_WITH_TEXT).performClick()
        find("Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick()
        ads.idle()
        // Neither failed nor skipped fires on this path, and the calls arrive as shown, clicked,
        // closed.
        assertEquals(listOf("shown", "clicked", "closed"), calls)
        // Closing reloads, so an ad is ready again after the looper idles.
        assertTrue(ads.interstitial.hasInterstitial(allowed))
    }

    @Test
    fun interstitialIsSkippedForAPlacementNotAllowedOrWhenNotResumed() {
        val ads = Ads().apply { start() }
        var closed = 0
        // A placement missing from allowedPositions has no interstitial, and an allowed one is
        // skipped while the activity is paused. The lambda runs once in each case, so closed
        // reaches 2 and no dialog ever opens.
        assertFalse(ads.interstitial.hasInterstitial(placement("gamePause")))
        ads.interstitial.show(placement("gamePause")) { closed++ }
        ads.controller.pause()
        ads.interstitial.show(allowed) { closed++ }
        ads.idle()
        assertEquals(2, closed)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun nothingRunsWhenAdsAreRemovedOrTheConfigHasNoNetwork37() {
        val premium = Ads(premium = true).apply { start() }
        // Premium still marks the manager initialized, but it creates no banner and loads no
        // interstitial.
        assertTrue(premium.manager.initializedStateFlow.value)
        assertNull(premium.bannerView)
        assertFalse(premium.interstitial.hasInterstitial(allowed))

        val otherNetwork = Ads(config = adsConfig(network = 12)).apply { start() }
        // A config naming network 12 leaves the manager uninitialized, so neither ad format
        // starts.
        assertFalse(otherNetwork.manager.initializedStateFlow.value)
        assertNull(otherNetwork.bannerView)
        assertFalse(otherNetwork.interstitial.hasInterstitial(allowed))
    }

    @Test
    fun failedInterstitialLoadsRetryWithBackOff() {
        // (without publisher consent no advertising-id lookup is pending on the main looper)
        val ads = Ads(gdprApplies = true, config = adsConfig(interstitialUnit = " ")).apply { start() }
        // A blank unit id makes every interstitial load fail. Each pass checks the delay to the
        // next scheduled retry (2 s, then 4 s, then 8 s), and idleFor runs that retry, whose
        // failure schedules the next one.
        val looper = shadowOf(Looper.getMainLooper())
        for (seconds in listOf(2L, 4L, 8L)) {
            // nextScheduledTaskTime is an uptime, so subtracting the current uptime gives the
            // remaining delay: a task due at uptime 12000 ms when uptime is 10000 ms gives 2 s.
            assertEquals(Duration.ofSeconds(seconds), looper.nextScheduledTaskTime.minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())))
            looper.idleFor(Duration.ofSeconds(seconds))
        }
        // After three failed retries, no ad is ready.
        assertFalse(ads.interstitial.hasInterstitial(allowed))
    }

    @Test
    fun advertisingIdIsReadWithPublisherConsentOnly() {
        val ads = Ads().apply { start() }
        val ids = mutableListOf<String?>()
        ads.appScope.launch { ads.manager.advertIdFlow.collect { ids += it } }
        var ready = false
        ads.appScope.launch { ads.manager.waitForAdvertIdInitialized(); ready = true }
        // The id does not arrive within a single idle. The loop therefore sleeps 20 ms and idles
        // up to 100 times, about two seconds, until waitForAdvertIdInitialized returns.
        repeat(100) { if (!ready) { Thread.sleep(20); ads.idle() } }
        // The expected id is read from the preferences file the id lookup uses. The flow and
        // setAdvertId must each have seen it exactly once.
        val id = ads.app.getSharedPreferences("androidx_ads_identifier_stand_in", 0).getString("advertising_id", null)!!
        assertEquals(listOf(id), ids)
        assertEquals(listOf(id), ads.storedIds)

        val noConsent = Ads(gdprApplies = true).apply { start() }
        val none = mutableListOf<String?>()
        noConsent.appScope.launch { noConsent.manager.advertIdFlow.collect { none += it } }
        noConsent.idle()
        // Without publisher consent, the flow emits a single null and no id is stored.
        assertEquals(listOf(null), none)
    }

    @Test
    fun aFailedConfigLoadIsRetriedByTheDataCommandExecutor() {
        // online decides what load returns, so the first config load fails and later ones succeed.
        var online = false
        val ads = Ads(load = { if (online) Result.Success(adsConfig()) else Result.Error(Exception("offline")) }).apply { start() }
        // A conflated channel: the executor sees only the latest network status.
        val network = ConflatedBroadcastChannel<INetworkManager.NetworkStatus>()
        // The timer returns a new Job and never calls callback, so only a network update can rerun
        // the command.
        val executor = DataCommandExecutor(object : ITimerScheduler {
            override suspend fun execute(interval: Long, callback: suspend () -> Unit) = Job()
        }, object : INetworkManager { override val updates = network }, ads.dispatchers)
        val errors = mutableListOf<Exception>()
        ads.appScope.launch {
            // The config command is registered as a regular command. Its failures go to
            // errorHandler, which records the exception.
            executor.init(regularCommands = listOf(Provider { AdConfigDataRetrievalCommand(ads.manager) }), errorHandler = { _, e -> errors += e })
            executor.start()
        }
        ads.idle()
        // The first run fails exactly once with the offline error, and no banner is built.
        assertEquals("offline", errors.single().message)
        assertNull(ads.bannerView)
        online = true
        // A new UNMETERED status makes the executor rerun the command. It now loads the config,
        // and the banner is created.
        network.offer(INetworkManager.NetworkStatus.UNMETERED); ads.idle()
        assertEquals("banner-unit", ads.bannerView!!.adUnitId)
    }
}
