/*
 * Provides Toothpick with a single HeadersDataRepository per root scope, built with no arguments.
 * The singleton and scope flags are true and getTargetScope returns the root scope, so the
 * instance is created on first request and then shared, including with HeadersInteractor, which
 * fetches it from the root scope.
 */
package com.evvitia.cut.gdpr2.api;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.gdpr2.api.HeadersDataRepository} */
@SuppressWarnings("all")
public final class HeadersDataRepository__Factory implements Factory<com.evvitia.cut.gdpr2.api.HeadersDataRepository> {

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
    public com.evvitia.cut.gdpr2.api.HeadersDataRepository createInstance(Scope scope) {
        return new com.evvitia.cut.gdpr2.api.HeadersDataRepository();    }
}
