/*
 * Builds an AppModule.ActivityManagerProvider for Toothpick by resolving an IActivityManagerDi
 * from the given scope and passing it in as the container. Every annotation query returns false,
 * so the factory adds no scoping or releasing of its own.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.evvitia.cut.gdpr2.IActivityManagerDi
import toothpick.Factory
import toothpick.Scope

// Toothpick resolves factories by the provider's binary class name
class `AppModule$ActivityManagerProvider__Factory` : Factory<AppModule.ActivityManagerProvider> {
    override fun createInstance(scope: Scope): AppModule.ActivityManagerProvider {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(
            IActivityManagerDi::class.java
        )

        return AppModule.ActivityManagerProvider(
            container = param1,
        )
    }

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasSingletonAnnotation(): Boolean = false

    override fun hasProvidesSingletonAnnotation(): Boolean = false

    override fun hasProvidesReleasableAnnotation(): Boolean = false

    override fun hasReleasableAnnotation(): Boolean = false

    /**
     * The lookup scope is the one passed in, so the container resolves wherever injection was
     * requested.
     */
    override fun getTargetScope(scope: Scope): Scope = scope
}
