/*
 * Sets up the app at startup. It loads time-zone data, switches Toothpick to production mode,
 * opens the root "App" scope and installs the app, network, GDPR, decryption, advertising,
 * help-center and billing modules, plus three interface-to-singleton bindings. It then adds the
 * advertising scope and a child analytics scope, and binds that scope's manager and tracker
 * instances in the root scope. The AdvtPlugin and RequestData singletons are field-injected only
 * after every binding exists, and AdvtPlugin is initialized last, so this order of calls must be
 * kept.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.RequestData
import com.evvitia.cut.analytics.AnalyticsRepository
import com.evvitia.cut.analytics.IAnalyticsRepository
import com.evvitia.cut.billing.IMigrationManager
import com.evvitia.cut.billing.IUpdateAlertRemoteDataSource
import com.evvitia.cut.billing.MigrationManager
import com.jakewharton.threetenabp.AndroidThreeTen
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import com.garvolor.advertising_applovin.di.toothpick.installAdvertisingScope
import com.garvolor.analytics.data.api.AnalyticsManagerApi
import com.garvolor.analytics.di.toothpick.AnalyticsModule
import com.garvolor.billing.clients.di.toothpick.BillingClientsModule
import com.garvolor.billing.manager.di.toothpick.BillingManagerModule
import com.garvolor.decryptor.di.toothpick.DecryptorModule
import com.garvolor.gdpr2.di.toothpick.GdprModule
import com.garvolor.help_center.di.toothpick.HelpCenterModule
import com.garvolor.help_center.di.toothpick.ZendeskAdapterModule
import com.garvolor.jigsawpuzzlescollectionhd.data.UpdateAlertRemoteDataSource
import com.garvolor.jigsawpuzzlescollectionhd.di.AdvertisingDependenciesModule
import com.garvolor.jigsawpuzzlescollectionhd.di.AnalyticsDependenciesModule
import com.garvolor.jigsawpuzzlescollectionhd.di.AppModule
import com.garvolor.jigsawpuzzlescollectionhd.di.BillingDependenciesModule
import com.garvolor.jigsawpuzzlescollectionhd.di.DecryptorDependenciesModule
import com.garvolor.jigsawpuzzlescollectionhd.di.GdprDependenciesModule
import com.garvolor.jigsawpuzzlescollectionhd.di.HelpCenterDependenciesModule
import com.garvolor.jigsawpuzzlescollectionhd.di.ZendeskModule
import com.garvolor.network_manager.di.toothpick.NetworkManagerModule
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import toothpick.Scope
import toothpick.Toothpick
import toothpick.configuration.Configuration
import toothpick.ktp.KTP
import toothpick.ktp.binding.module

@FlowPreview
@ObsoleteCoroutinesApi
class App : MultiDexApplication() {

    companion object {
        /**
         * Name of the root scope; KTP.openScope with this name returns the same scope for as long
         * as it stays open.
         */
        const val APP_SCOPE_NAME = "App"
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs multidex support when the base context is attached, before onCreate runs, so
        // classes in secondary dex files can load during startup.
        MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/garvolor/jigsawpuzzlescollectionhd/App;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)

        // Runs before super.onCreate and before any module is built, so time-zone data is ready
        // for any code that uses ThreeTen dates.
        AndroidThreeTen.init(this)

        super.onCreate()

        // The configuration must be set before the first scope is opened to apply to the graph
        // built below.
        Toothpick.setConfiguration(Configuration.forProduction())

        val KTPScope = KTP.openScope(APP_SCOPE_NAME)
        KTPScope.installModules(
            AppModule(this, GlobalScope),
                NetworkManagerModule(),
                GdprDependenciesModule(),
                GdprModule(),
                DecryptorModule(),
                AdvertisingDependenciesModule(),
                AnalyticsDependenciesModule(),
                DecryptorDependenciesModule(),
                HelpCenterModule(),
                ZendeskAdapterModule(),
                HelpCenterDependenciesModule(),
                ZendeskModule(),
                BillingClientsModule(),
                BillingManagerModule(),
                BillingDependenciesModule(),
                module {
                    // Interface-to-implementation bindings declared as singletons in the root
                    // scope, so each interface yields a single shared instance there.
                    bind(IMigrationManager::class.java).to(MigrationManager::class.java).singleton()
                    bind(IUpdateAlertRemoteDataSource::class.java).to(UpdateAlertRemoteDataSource::class.java).singleton()
                    bind(IAnalyticsRepository::class.java).to(AnalyticsRepository::class.java).singleton()
                }
        )

        // Both scope setups come after the root modules, so bindings they need can be resolved
        // from the App scope.
        KTPScope.installAdvertisingScope()
        installAnalyticsModule(KTPScope)

        // Field injection needs every binding above to exist; running it earlier would fail to
        // resolve the analytics or advertising dependencies.
        KTPScope.inject(AdvtPlugin.getInstance())
        KTPScope.inject(RequestData.getInstance())

        // Runs after both injections, so init sees its injected fields already set.
        AdvtPlugin.getInstance().init()
    }

    /**
     * Opens a child scope named after the parent, e.g. "App" gives "App_AnalyticsScope". Unbound
     * keys there resolve from the parent, so AnalyticsModule can use root bindings. The manager
     * and tracker are created here, eagerly, and bound as fixed instances in the parent. Code that
     * resolves them from the root scope then gets the same objects the analytics scope holds.
     */
    private fun installAnalyticsModule(parentScope: Scope) {
        val analyticsScope = KTP.openScopes(parentScope.name, "${parentScope.name}_AnalyticsScope")
        analyticsScope.installModules(
                AnalyticsModule()
        )

        with(parentScope) {
            installModules(
                    module {
                        bind(AnalyticsManagerApi.IAnalyticsManager::class.java).toInstance(analyticsScope.getInstance(AnalyticsManagerApi.IAnalyticsManager::class.java))
                        bind(AnalyticsManagerApi.IUceTracker::class.java).toInstance(analyticsScope.getInstance(AnalyticsManagerApi.IUceTracker::class.java))
                    }
            )
        }
    }

}
