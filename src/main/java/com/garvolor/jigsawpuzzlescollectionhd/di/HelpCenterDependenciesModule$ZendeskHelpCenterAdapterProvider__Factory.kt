/*
 * Toothpick factory for ZendeskHelpCenterAdapterProvider: each createInstance call makes a new
 * provider around a ZendeskAdapterApi.IBuilder taken from the requesting scope. All annotation
 * flags are false, so any caching depends on how the module binds the provider.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.help_center.api.ZendeskAdapterApi
import toothpick.Factory
import toothpick.Scope

class `HelpCenterDependenciesModule$ZendeskHelpCenterAdapterProvider__Factory` : Factory<HelpCenterDependenciesModule.ZendeskHelpCenterAdapterProvider> {
    override fun createInstance(scope: Scope): HelpCenterDependenciesModule.ZendeskHelpCenterAdapterProvider {
        return HelpCenterDependenciesModule.ZendeskHelpCenterAdapterProvider(
            builder = getTargetScope(scope).getInstance(ZendeskAdapterApi.IBuilder::class.java)
        )
    }

    /**
     * Identity mapping, so the builder is looked up in the scope that made the request.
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
