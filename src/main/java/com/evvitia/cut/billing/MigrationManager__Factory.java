/*
 * Supplies Toothpick with one MigrationManager per root scope, built from the Application, the
 * billing manager and an update-alert remote data source. The singleton and scope flags are both
 * true and getTargetScope moves to the root scope, so the first request from any scope creates the
 * instance there and later requests reuse it.
 */
package com.evvitia.cut.billing;

import android.app.Application;

import com.garvolor.billing.manager.BillingManagerApi;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.billing.MigrationManager} */
@SuppressWarnings("all")
public final class MigrationManager__Factory implements Factory<com.evvitia.cut.billing.MigrationManager> {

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
    public com.evvitia.cut.billing.MigrationManager createInstance(Scope scope) {
        // Lookups go to the root scope rather than the caller's, so all three dependencies must be
        // bound at root level, and bindings that exist only in a child scope are not seen.
        Scope targetScope = getTargetScope(scope);
        Application application = targetScope.getInstance(android.app.Application.class);
        BillingManagerApi.IBillingManager billingManager = targetScope.getInstance(com.garvolor.billing.manager.BillingManagerApi.IBillingManager.class);
        IUpdateAlertRemoteDataSource updateAlertRemoteDataSource = targetScope.getInstance(IUpdateAlertRemoteDataSource.class);
        return new com.evvitia.cut.billing.MigrationManager(application, billingManager, updateAlertRemoteDataSource);    }
}
