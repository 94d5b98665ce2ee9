/*
 * Creates an unscoped SharedPrefsRepository for Toothpick from the Android Context bound in the
 * requesting scope; all flags are false, so nothing is cached and a new repository is made per
 * request.
 */
package com.evvitia.cut.gdpr2;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for providing instance of {@link com.evvitia.cut.gdpr2.SharedPrefsRepository} */
@SuppressWarnings("all")
public final class SharedPrefsRepository__Factory implements Factory<com.evvitia.cut.gdpr2.SharedPrefsRepository> {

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
    public com.evvitia.cut.gdpr2.SharedPrefsRepository createInstance(Scope scope) {
        // The Context comes from the caller's scope, so whichever Context binding is nearest to
        // that scope, not necessarily the application one, is passed in.
        return new com.evvitia.cut.gdpr2.SharedPrefsRepository(getTargetScope(scope).getInstance(android.content.Context.class));    }
}
