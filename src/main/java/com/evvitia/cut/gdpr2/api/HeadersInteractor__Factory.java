/*
 * Builds the single HeadersInteractor for Toothpick from the Android Context, the dispatcher
 * provider, the IGdprManager, the advertising manager and the HeadersDataRepository. The singleton
 * and scope flags are true and getTargetScope returns the root scope, so one interactor is created
 * on first request and cached at root. AdvtPluginK then receives this same instance, and the
 * interactor in turn shares the root-level HeadersDataRepository.
 */
package com.evvitia.cut.gdpr2.api;

import android.content.Context;

import com.garvolor.advertising_applovin.api.AdvertisingApi;
import com.garvolor.core.IDispatcherProvider;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.gdpr2.api.HeadersInteractor} */
@SuppressWarnings("all")
public final class HeadersInteractor__Factory implements Factory<com.evvitia.cut.gdpr2.api.HeadersInteractor> {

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
    public com.evvitia.cut.gdpr2.api.HeadersInteractor createInstance(Scope scope) {
        // Everything is resolved in the root scope, so the Context here is the one bound at root
        // level, and a Context bound only in a child scope is not used.
        Scope targetScope = getTargetScope(scope);
        Context context = targetScope.getInstance(android.content.Context.class);
        IDispatcherProvider dispatcherProvider = targetScope.getInstance(com.garvolor.core.IDispatcherProvider.class);
        Gdpr2ManagerApi.IGdprManager gdprManager = targetScope.getInstance(com.garvolor.gdpr2.di.Gdpr2ManagerApi.IGdprManager.class);
        AdvertisingApi.IAdvertisingManager advertisingManager = targetScope.getInstance(com.garvolor.advertising_applovin.api.AdvertisingApi.IAdvertisingManager.class);
        HeadersDataRepository headersDataRepository = targetScope.getInstance(com.evvitia.cut.gdpr2.api.HeadersDataRepository.class);
        return new com.evvitia.cut.gdpr2.api.HeadersInteractor(context, dispatcherProvider, gdprManager, advertisingManager, headersDataRepository);    }
}
