/*
 * Toothpick factory that builds the help-center ActivityProvider by taking an IActivityProvider
 * from the scope it is given. Every annotation query answers false, so the factory adds no scope,
 * singleton or releasable behaviour of its own.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.evvitia.cut.gdpr2.IActivityProvider
import toothpick.Factory
import toothpick.Scope

class `HelpCenterDependenciesModule$ActivityProvider__Factory` : Factory<HelpCenterDependenciesModule.ActivityProvider> {
    override fun createInstance(scope: Scope): HelpCenterDependenciesModule.ActivityProvider {
        return HelpCenterDependenciesModule.ActivityProvider(
            activityProvider = getTargetScope(scope).getInstance(IActivityProvider::class.java)
        )
    }

    /**
     * Returns the incoming scope unchanged, so the IActivityProvider is looked up in the scope
     * that asked for the provider and not in a parent or named scope.
     */
    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasProvidesReleasableAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonAnnotation(): Boolean {
        return false
    }

    override fun hasReleasableAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasSingletonAnnotation(): Boolean {
        return false
    }
}
