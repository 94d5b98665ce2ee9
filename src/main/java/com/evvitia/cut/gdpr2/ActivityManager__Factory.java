/*
 * Creates an ActivityManager for Toothpick with its no-argument constructor and never reads the
 * scope it is given. All flags are false and getTargetScope returns the scope unchanged, so
 * nothing is cached and each request that reaches this factory gets a new instance.
 */
package com.evvitia.cut.gdpr2;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.gdpr2.ActivityManager} */
@SuppressWarnings("all")
public final class ActivityManager__Factory implements Factory<com.evvitia.cut.gdpr2.ActivityManager> {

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
    public com.evvitia.cut.gdpr2.ActivityManager createInstance(Scope scope) {
        return new com.evvitia.cut.gdpr2.ActivityManager();
    }
}
