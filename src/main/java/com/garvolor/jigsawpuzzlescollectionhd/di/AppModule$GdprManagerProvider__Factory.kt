/*
 * Builds an AppModule.GdprManagerProvider for Toothpick by resolving a Gdpr2ManagerApi.IBuilder
 * from the given scope and passing it in as the builder. Every annotation query returns false; the
 * singleton caching of the manager comes from the module binding, not from here.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import toothpick.Factory
import toothpick.Scope

// Toothpick resolves factories by the provider's binary class name
class `AppModule$GdprManagerProvider__Factory` : Factory<AppModule.GdprManagerProvider> {
    override fun createInstance(scope: Scope): AppModule.GdprManagerProvider {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(
            Gdpr2ManagerApi.IBuilder::class.java
        )

        return AppModule.GdprManagerProvider(
            gdprManagerBuilder = param1,
        )
    }

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasSingletonAnnotation(): Boolean = false

    override fun hasProvidesSingletonAnnotation(): Boolean = false

    override fun hasProvidesReleasableAnnotation(): Boolean = false

    override fun hasReleasableAnnotation(): Boolean = false

    /**
     * The lookup scope is the one passed in, so the builder resolves wherever injection was
     * requested.
     */
    override fun getTargetScope(scope: Scope): Scope = scope
}
