/*
 * Builds a BillingHelper for the Toothpick dependency injection library, taking a dispatcher
 * provider and a billing manager from the requesting scope and passing them to the constructor.
 * Every flag method returns false, so the helper is unscoped: it is built in whichever scope asks
 * for it and is not cached as a singleton there.
 */
package com.evvitia.cut.billing;

import com.garvolor.billing.manager.BillingManagerApi;
import com.garvolor.core.IDispatcherProvider;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.billing.BillingHelper} */
@SuppressWarnings("all")
public final class BillingHelper__Factory implements Factory<com.evvitia.cut.billing.BillingHelper> {

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return false;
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
        return false;
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public com.evvitia.cut.billing.BillingHelper createInstance(Scope scope) {
        // Because getTargetScope returns its argument, both lookups start in the caller's scope
        // and continue up through its parents.
        Scope targetScope = getTargetScope(scope);
        IDispatcherProvider dispatcherProvider = targetScope.getInstance(com.garvolor.core.IDispatcherProvider.class);
        BillingManagerApi.IBillingManager billingManager = targetScope.getInstance(com.garvolor.billing.manager.BillingManagerApi.IBillingManager.class);
        return new com.evvitia.cut.billing.BillingHelper(dispatcherProvider, billingManager);    }
}
