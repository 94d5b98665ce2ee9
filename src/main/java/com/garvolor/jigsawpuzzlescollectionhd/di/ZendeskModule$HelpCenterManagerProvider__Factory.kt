/*
 * Lets Toothpick build HelpCenterManagerProvider without reflection. It reports no scope,
 * singleton or releasable annotations, so each createInstance call makes a new provider in the
 * scope it is given, injecting the HelpCenterApi.IBuilder that this scope resolves.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.help_center.api.HelpCenterApi
import toothpick.Factory
import toothpick.Scope

// Toothpick finds this factory by its class name.
public class `ZendeskModule$HelpCenterManagerProvider__Factory` : Factory<ZendeskModule.HelpCenterManagerProvider> {
    public override fun hasReleasableAnnotation(): Boolean = false

    public override fun hasProvidesSingletonAnnotation(): Boolean = false

    public override fun hasSingletonAnnotation(): Boolean = false

    public override fun hasProvidesReleasableAnnotation(): Boolean = false

    public override fun hasScopeAnnotation(): Boolean = false

    /**
     * With no scope annotation, the target is simply the caller's scope.
     */
    public override fun getTargetScope(scope: Scope): Scope = scope

    /**
     * Only the builder is resolved here; the manager itself is built later, in the provider's
     * get().
     */
    public override fun createInstance(scope: Scope): ZendeskModule.HelpCenterManagerProvider =
            ZendeskModule.HelpCenterManagerProvider(builder =
                getTargetScope(scope).getInstance(HelpCenterApi.IBuilder::class.java))
}
