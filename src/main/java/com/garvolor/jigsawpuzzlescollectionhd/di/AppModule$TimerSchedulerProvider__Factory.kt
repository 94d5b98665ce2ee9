/*
 * Builds an AppModule.TimerSchedulerProvider for Toothpick by resolving an IDispatcherProvider
 * from the given scope, which the module binds to a fixed instance. Every annotation query returns
 * false, so only the module's singleton() binding makes the scheduler shared.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.core.IDispatcherProvider
import toothpick.Factory
import toothpick.Scope

// Toothpick resolves factories by the provider's binary class name
class `AppModule$TimerSchedulerProvider__Factory` : Factory<AppModule.TimerSchedulerProvider> {
    override fun createInstance(scope: Scope): AppModule.TimerSchedulerProvider {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(
            IDispatcherProvider::class.java
        )

        return AppModule.TimerSchedulerProvider(
            dispatchers = param1,
        )
    }

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasSingletonAnnotation(): Boolean = false

    override fun hasProvidesSingletonAnnotation(): Boolean = false

    override fun hasProvidesReleasableAnnotation(): Boolean = false

    override fun hasReleasableAnnotation(): Boolean = false

    /**
     * The lookup scope is the one passed in, so the dispatchers resolve wherever injection was
     * requested.
     */
    override fun getTargetScope(scope: Scope): Scope = scope
}
