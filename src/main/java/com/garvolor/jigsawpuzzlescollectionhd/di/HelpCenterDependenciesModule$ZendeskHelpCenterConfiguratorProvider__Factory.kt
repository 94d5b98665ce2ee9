/*
 * Toothpick factory that makes a ZendeskHelpCenterConfiguratorProvider from the scope's Context
 * and HeadersDataRepository. Both lookups go through the same target scope, which is the incoming
 * scope itself. All annotation flags are false.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import android.content.Context
import com.evvitia.cut.gdpr2.api.HeadersDataRepository
import toothpick.Factory
import toothpick.Scope

class `HelpCenterDependenciesModule$ZendeskHelpCenterConfiguratorProvider__Factory` : Factory<HelpCenterDependenciesModule.ZendeskHelpCenterConfiguratorProvider> {
    override fun createInstance(scope: Scope): HelpCenterDependenciesModule.ZendeskHelpCenterConfiguratorProvider {
        // The target scope is resolved once and reused, so both dependencies come from the same
        // scope.
        val targetScope = getTargetScope(scope)
        return HelpCenterDependenciesModule.ZendeskHelpCenterConfiguratorProvider(
            context = targetScope.getInstance(Context::class.java),
            headersDataRepository = targetScope.getInstance(HeadersDataRepository::class.java)
        )
    }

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
