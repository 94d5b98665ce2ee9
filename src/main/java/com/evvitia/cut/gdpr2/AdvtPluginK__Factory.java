/*
 * Assembles the AdvtPluginK singleton for Toothpick from fifteen collaborators covering headers,
 * GDPR, advertising, help center, billing, migration, app state and the activity provider. The
 * singleton and scope flags are true and getTargetScope returns the root scope, so one plugin
 * lives at application level and every dependency is looked up there. Most collaborators are
 * resolved at once with getInstance, while the two config-retrieval commands arrive as providers.
 */
package com.evvitia.cut.gdpr2;

import com.evvitia.cut.ads2.AdConfigDataRetrievalCommand;
import com.evvitia.cut.analytics.AnalyticsConfigDataRetrievalCommand;
import com.evvitia.cut.billing.IBillingHelper;
import com.evvitia.cut.billing.IMigrationManager;
import com.evvitia.cut.gdpr2.api.HeadersInteractor;
import com.garvolor.advertising_applovin.api.AdvertisingApi;
import com.garvolor.billing.manager.BillingManagerApi;
import com.garvolor.core.IDispatcherProvider;
import com.garvolor.core.domain.IDataCommandExecutor;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;
import com.garvolor.help_center.api.HelpCenterApi;

import javax.inject.Provider;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.gdpr2.AdvtPluginK} */
@SuppressWarnings("all")
public final class AdvtPluginK__Factory implements Factory<com.evvitia.cut.gdpr2.AdvtPluginK> {

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return true;
    }

    @Override
    public boolean hasProvidesSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return true;
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope.getRootScope();
    }

    @Override
    public com.evvitia.cut.gdpr2.AdvtPluginK createInstance(Scope scope) {
        // Resolving from root means the concrete HeadersInteractor requested below is the
        // root-level singleton from its own factory, so the plugin shares that one instance with
        // anything else that asks for it.
        Scope targetScope = getTargetScope(scope);
        IDispatcherProvider dispatcherProvider = targetScope.getInstance(com.garvolor.core.IDispatcherProvider.class);
        HeadersInteractor headersInteractor = targetScope.getInstance(com.evvitia.cut.gdpr2.api.HeadersInteractor.class);
        Gdpr2ManagerApi.IGdprManager gdprManager = targetScope.getInstance(com.garvolor.gdpr2.di.Gdpr2ManagerApi.IGdprManager.class);
        AdvertisingApi.IAdvertisingManager advertisingManager = targetScope.getInstance(com.garvolor.advertising_applovin.api.AdvertisingApi.IAdvertisingManager.class);
        AdvertisingApi.IBannerManager bannerManager = targetScope.getInstance(com.garvolor.advertising_applovin.api.AdvertisingApi.IBannerManager.class);
        AdvertisingApi.IInterstitialManager interstitialManager = targetScope.getInstance(com.garvolor.advertising_applovin.api.AdvertisingApi.IInterstitialManager.class);
        IAppStateService appStateService = targetScope.getInstance(com.evvitia.cut.gdpr2.IAppStateService.class);
        HelpCenterApi.IHelpCenterManager helpCenterManager = targetScope.getInstance(com.garvolor.help_center.api.HelpCenterApi.IHelpCenterManager.class);
        IDataCommandExecutor dataCommandExecutor = targetScope.getInstance(com.garvolor.core.domain.IDataCommandExecutor.class);
        // Taking a Provider instead of an instance delays building the ad config command until the
        // plugin calls get(), so constructing the plugin does not construct the command.
        Provider<com.evvitia.cut.ads2.AdConfigDataRetrievalCommand> adConfigDataRetrievalCommandProvider = targetScope.getProvider(com.evvitia.cut.ads2.AdConfigDataRetrievalCommand.class);
        // The analytics config command gets the same deferred lookup, and both providers resolve
        // against the root scope used here.
        Provider<com.evvitia.cut.analytics.AnalyticsConfigDataRetrievalCommand> analyticsConfigDataRetrievalCommandProvider = targetScope.getProvider(com.evvitia.cut.analytics.AnalyticsConfigDataRetrievalCommand.class);
        // These three billing-related dependencies are requested by API or interface type, so
        // whichever implementations are bound to those keys in the root scope are the ones used.
        BillingManagerApi.IBillingManager billingManager = targetScope.getInstance(com.garvolor.billing.manager.BillingManagerApi.IBillingManager.class);
        IBillingHelper billingHelper = targetScope.getInstance(com.evvitia.cut.billing.IBillingHelper.class);
        IMigrationManager migrationManager = targetScope.getInstance(com.evvitia.cut.billing.IMigrationManager.class);
        IActivityProvider activityProvider = targetScope.getInstance(com.evvitia.cut.gdpr2.IActivityProvider.class);
        // Arguments are positional and must stay in the constructor's parameter order; the two
        // providers sit between the data command executor and the billing manager.
        return new com.evvitia.cut.gdpr2.AdvtPluginK(dispatcherProvider, headersInteractor, gdprManager, advertisingManager, bannerManager, interstitialManager, appStateService, helpCenterManager, dataCommandExecutor, adConfigDataRetrievalCommandProvider, analyticsConfigDataRetrievalCommandProvider, billingManager, billingHelper, migrationManager, activityProvider);    }
}
