/*
 * Supplies Toothpick with one RateAppManager per root scope, built from the Android Context, an
 * IActivityProvider and the dispatcher provider. Both the singleton and scope flags are true and
 * getTargetScope returns the root scope, so the first request creates the manager there and later
 * requests from any child scope reuse it.
 */
package com.evvitia.cut.rateApp;

import android.content.Context;

import com.evvitia.cut.gdpr2.IActivityProvider;
import com.garvolor.core.IDispatcherProvider;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.rateApp.RateAppManager} */
@SuppressWarnings("all")
public final class RateAppManager__Factory implements Factory<com.evvitia.cut.rateApp.RateAppManager> {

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
    public com.evvitia.cut.rateApp.RateAppManager createInstance(Scope scope) {
        // Resolving in root means the IActivityProvider used is the root binding, the same key
        // AdvtPluginK requests, so both receive whatever that binding provides.
        Scope targetScope = getTargetScope(scope);
        Context context = targetScope.getInstance(android.content.Context.class);
        IActivityProvider activityProvider = targetScope.getInstance(com.evvitia.cut.gdpr2.IActivityProvider.class);
        IDispatcherProvider dispatcherProvider = targetScope.getInstance(com.garvolor.core.IDispatcherProvider.class);
        return new com.evvitia.cut.rateApp.RateAppManager(context, activityProvider, dispatcherProvider);    }
}
