/*
 * Builds an AppStateRepository for Toothpick around the IAppStateService found in the requesting
 * scope. Every flag is false and getTargetScope returns its input, so the repository is not cached
 * and each request yields a new one.
 */
package com.evvitia.cut.gdpr2;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.gdpr2.AppStateRepository} */
@SuppressWarnings("all")
public final class AppStateRepository__Factory implements Factory<com.evvitia.cut.gdpr2.AppStateRepository> {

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
    public com.evvitia.cut.gdpr2.AppStateRepository createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        // The service is looked up by its interface, so the implementation wrapped depends on what
        // that key is bound to in this scope or its parents.
        IAppStateService appStateService = targetScope.getInstance(com.evvitia.cut.gdpr2.IAppStateService.class);
        return new com.evvitia.cut.gdpr2.AppStateRepository(appStateService);    }
}
